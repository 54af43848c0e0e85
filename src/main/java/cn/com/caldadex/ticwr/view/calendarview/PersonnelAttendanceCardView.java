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

/**
 * Month cell with a grey border, the day number, and a bold check label for scheme days in the
 * shown month.
 */
public class PersonnelAttendanceCardView extends MonthView {

    private Paint borderPaint = new Paint();
    private int cardHeight;
    private int cardWidth;
    private String checkText;

    public PersonnelAttendanceCardView(Context context) {
        super(context);
    }

    @Override
    protected void a() {
        borderPaint.setColor(0xFFCDCDCD);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        f.setTypeface(Typeface.DEFAULT_BOLD);
        f.setTextSize(c.getTextSize());

        cardWidth = 2 * k / 3;
        // Card takes two-thirds of the cell width and one-third of its height.
        cardHeight = j / 3;

        checkText = App.getInstance().getString(R.string.check);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The whole cell is filled first for today, then outlined.
        RectF bounds = new RectF(x, y, x + k, y + j);

        if (calendar.isCurrentDay()) {
            canvas.drawRect(bounds, h_3);
        }

        canvas.drawRect(bounds, borderPaint);

        int cx = x + k / 2;
        // Day number sits a fifth of the cell height above the library's default baseline.
        int textOffset = (int) (l - j / 5);
        int cy = y + textOffset;

        canvas.drawText(String.valueOf(calendar.getDay()), cx, cy,
                calendar.isCurrentMonth() ? a : b);

        if (hasScheme && calendar.isCurrentMonth()) {
            // Card is centred horizontally and vertically in the space below the day number.
            RectF cardBounds = new RectF(x + (k - cardWidth) / 2, cy + (j - textOffset - cardHeight) / 2,
                     x + k - (k - cardWidth) / 2, y + j - (j - textOffset - cardHeight) / 2);

            String text = calendar.getScheme();
            if (text != null) {
                text.length();
            }

            Paint.FontMetricsInt fontMetrics = f.getFontMetricsInt();
            // Baseline that vertically centres the text in the card: the average of the card's
            // edges minus the average of the font's top and bottom.
            int baseline = (int) ((cardBounds.bottom + cardBounds.top - fontMetrics.bottom - fontMetrics.top) / 2f);
            // Always shows the fixed check text, whatever the scheme holds.
            canvas.drawText(checkText, cardBounds.centerX(), baseline, f);
        }
    }

    /**
     * Left empty so only the scheme drawing above appears.
     */
    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {

    }
    
    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {

    }
    
    @Override
    protected void a(int x, int y) {

    }
}
