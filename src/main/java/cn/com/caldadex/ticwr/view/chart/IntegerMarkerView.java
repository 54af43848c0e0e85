/*
 * A chart marker that shows the touched entry's Y value as a whole number in the marker_text view
 * of the given layout.
 */
package cn.com.caldadex.ticwr.view.chart;

import android.content.Context;
import android.widget.TextView;

import cn.com.caldadex.ticwr.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 图表标记: shows the selected point's value as a whole number.
 */
public class IntegerMarkerView extends MarkerView {
    private TextView mText;

    public IntegerMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        mText = (TextView) findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates toward zero, so 4.9 shows as 4. The text is set before super, so the
        // parent lays out the marker with the new text.
        mText.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }
}
