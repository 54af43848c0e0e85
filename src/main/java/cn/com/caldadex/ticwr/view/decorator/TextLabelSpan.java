/*
 * Draws a short coloured text label centred below a calendar day's line. The constructors chain
 * down to the two-argument one: with no argument the label is the "check" string, and with text
 * only the colour is the primary colour. That constructor normalises the text once, and
 * drawBackground draws it on every pass using the line's paint.
 */
package cn.com.caldadex.ticwr.view.decorator;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;

import cn.com.caldadex.ticwr.App;
import cn.com.caldadex.ticwr.R;

public class TextLabelSpan implements LineBackgroundSpan {

    private int color;

    private String text;

    protected TextLabelSpan() {
        this(App.getInstance().getString(R.string.check));
    }

    protected TextLabelSpan(String text) {
        this(ContextCompat.getColor(App.getInstance().getApplicationContext(), R.color.colorPrimary), text);
    }

    protected TextLabelSpan(int color, String text) {
        this.color = color;
        // A null or empty label becomes "". A label over five characters keeps its first four plus
        // an ellipsis, so "abcdefg" becomes "abcd…". A five-character label is kept whole.
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else if (text.length() > 5) {
            text = text.substring(0, 4) + "…";
        }
        this.text = text;
    }


    @Override
    public void drawBackground(Canvas canvas, Paint paint,
                               int left, int right, int top, int baseline, int bottom,
                               CharSequence charSequence,
                               int start, int end, int lineNum) {

        int oldColor = paint.getColor();
        // A colour of 0 means the paint's current colour is used unchanged.
        if (color != 0) {
            paint.setColor(color);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        // The x position is half the canvas width minus half the measured text width, which
        // centres the label across the day cell.
        int centerX = canvas.getWidth() / 2 - Math.abs(bounds.width()) / 2;
        // The label is placed below the baseline by its own text height plus 2 dp from the system
        // display density.
        int centerY = (int) (baseline + Math.abs(bounds.height()) + 2 * Resources.getSystem().getDisplayMetrics().density);
        canvas.drawText(text, centerX, centerY, paint);
        // The paint is shared with the day's text, so its original colour is put back after the
        // label is drawn.
        paint.setColor(oldColor);
    }
}
