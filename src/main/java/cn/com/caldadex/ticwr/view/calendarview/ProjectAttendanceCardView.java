/*
 * Draws a month grid of bordered cells with a raised day number and today filled by the selected
 * paint. Current-month days with a scheme also get a filled pill below the number, showing the
 * scheme text. onPreviewHook sets the paints and card size before onDrawText uses them. The
 * selection, scheme and loop hooks are empty, so onDrawText does all the drawing.
 */
package cn.com.caldadex.ticwr.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class ProjectAttendanceCardView extends MonthView {

    private Paint borderPaint = new Paint();
    private int cardHeight;
    private int cardWidth;

    public ProjectAttendanceCardView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        borderPaint.setColor(0xFFCDCDCD);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        // Fill style makes the pill drawn from mSchemePaint solid rather than outlined.
        mSchemePaint.setStyle(Paint.Style.FILL);

        mSchemeTextPaint.setTypeface(Typeface.DEFAULT);
        mSchemeTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());

        // The card takes two thirds of the cell width and one third of its height, so a 90 x 60
        // cell gives 60 x 20.
        cardWidth = 2 * mItemWidth / 3;
        cardHeight = mItemHeight / 3;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        RectF bounds = new RectF(x, y, x + mItemWidth, y + mItemHeight);

        if (calendar.isCurrentDay()) {
            canvas.drawRect(bounds, mSelectedPaint);
        }

        canvas.drawRect(bounds, borderPaint);

        int cx = x + mItemWidth / 2;
        // The number sits a fifth of the cell height above the normal baseline, for example 35 -
        // 60 / 5 = 23.
        int textOffset = (int) (mTextBaseLine - mItemHeight / 5);
        int cy = y + textOffset;

        canvas.drawText(String.valueOf(calendar.getDay()), cx, cy,
                calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

        if (hasScheme && calendar.isCurrentMonth()) {
            // Centres the card in the area below the number; with the numbers above, the
            // horizontal margin is (90 - 60) / 2 = 15 on each side.
            RectF cardBounds = new RectF(x + (mItemWidth - cardWidth) / 2, cy + (mItemHeight - textOffset - cardHeight) / 2,
                     x + mItemWidth - (mItemWidth - cardWidth) / 2, y + mItemHeight - (mItemHeight - textOffset - cardHeight) / 2);
            // A corner radius of half the card height rounds the ends fully, giving a pill shape.
            canvas.drawRoundRect(cardBounds, cardHeight / 2, cardHeight / 2, mSchemePaint);

            String text = calendar.getScheme();
            // Scheme text longer than five characters is replaced with "9999+", so "123456"
            // becomes "9999+" while "12345" is kept. Null or empty text leaves the pill blank.
            if (text != null && text.length() > 0) {
                text = text.length() > 5 ? "9999+" : text;
            } else {
                text = "";
            }

            Paint.FontMetricsInt fontMetrics = mSchemeTextPaint.getFontMetricsInt();
            // The font metrics centre the text vertically on the pill, and the pill's centre x
            // gives the horizontal position passed to drawText.
            int baseline = (int) ((cardBounds.bottom + cardBounds.top - fontMetrics.bottom - fontMetrics.top) / 2f);
            canvas.drawText(text, cardBounds.centerX(), baseline, mSchemeTextPaint);
        }
    }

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
