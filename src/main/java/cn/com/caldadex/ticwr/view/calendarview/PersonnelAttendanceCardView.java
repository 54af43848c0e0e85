/*
 * Draws a month grid where each day is a bordered cell. Today's cell is filled with the selected
 * paint, and the day number is raised toward the top of the cell. Current-month days with a scheme
 * also get a bold "check" label centred in a card area below the number. onPreviewHook prepares
 * paints, card size and label text before onDrawText uses them. The selection, scheme and loop
 * hooks are empty, so onDrawText does all the drawing.
 */
package cn.com.caldadex.ticwr.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import cn.com.caldadex.ticwr.App;
import cn.com.caldadex.ticwr.R;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class PersonnelAttendanceCardView extends MonthView {

    private Paint borderPaint = new Paint();
    private int cardHeight;
    private int cardWidth;
    private String checkText;

    public PersonnelAttendanceCardView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        borderPaint.setColor(0xFFCDCDCD);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        mSchemeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mSchemeTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());

        // The card area is two thirds of the cell width and one third of its height: a 90 x 60
        // cell gives a 60 x 20 card.
        cardWidth = 2 * mItemWidth / 3;
        cardHeight = mItemHeight / 3;

        // The label is read from resources once per preview, and every scheme day shows this same
        // text whatever its scheme holds.
        checkText = App.getInstance().getString(R.string.check);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        RectF bounds = new RectF(x, y, x + mItemWidth, y + mItemHeight);

        if (calendar.isCurrentDay()) {
            canvas.drawRect(bounds, mSelectedPaint);
        }

        canvas.drawRect(bounds, borderPaint);

        int cx = x + mItemWidth / 2;
        // Raises the number baseline by a fifth of the cell height: with mTextBaseLine 35 and
        // height 60, textOffset is 35 - 12 = 23.
        int textOffset = (int) (mTextBaseLine - mItemHeight / 5);
        int cy = y + textOffset;

        canvas.drawText(String.valueOf(calendar.getDay()), cx, cy,
                calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

        if (hasScheme && calendar.isCurrentMonth()) {
            // Centres the card in the space below the number. For the 90 x 60 cell with offset 23,
            // (60 - 23 - 20) / 2 = 8, so the card spans y+31 to y+52 vertically and x+15 to x+75
            // horizontally.
            RectF cardBounds = new RectF(x + (mItemWidth - cardWidth) / 2, cy + (mItemHeight - textOffset - cardHeight) / 2,
                     x + mItemWidth - (mItemWidth - cardWidth) / 2, y + mItemHeight - (mItemHeight - textOffset - cardHeight) / 2);

            String text = calendar.getScheme();
            if (text != null) {
                text.length();
            }

            Paint.FontMetricsInt fontMetrics = mSchemeTextPaint.getFontMetricsInt();
            // Adding top and bottom and subtracting the font's top and bottom metrics, then
            // halving, puts the text's vertical centre on the card's centre line.
            int baseline = (int) ((cardBounds.bottom + cardBounds.top - fontMetrics.bottom - fontMetrics.top) / 2f);
            canvas.drawText(checkText, cardBounds.centerX(), baseline, mSchemeTextPaint);
        }
    }

    /**
     * Left empty so selected days get nothing beyond the current-day fill drawn in onDrawText.
     */
    @Override
    protected void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

    }
    
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }
    
    @Override
    protected void onLoopStart(int x, int y) {

    }
}
