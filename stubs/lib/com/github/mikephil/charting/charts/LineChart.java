// Stands in for MPAndroidChart 3.x's LineChart (com.github.mikephil.charting.charts.LineChart); a plain drawing, not the library's renderer.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws each data set as a polyline with circles and value texts over the axes' labels and grid,
 * or the no-data text when no set has entries. All sets follow the left axis. A tap selects the
 * nearest point, refreshes the marker drawn there and tells the listener. No dragging or zoom.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    /**
     * The description is stored but never drawn by this stub, while the library prints its text in
     * the chart's lower right corner when it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private LineData data;
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private Entry highlighted;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private float phaseX = 1f, phaseY = 1f;
    private float[] xRange = {0, 1}, yRange = {0, 1}; // as last drawn

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getLineData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight(null, false);
    }

    /** Drops the data, so the no-data text shows. */
    public void clear() {
        setData(null);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** The chart always shows its whole range: dragging is not part of this stand-in. */
    public void setDragEnabled(boolean enabled) {
    }

    /** Nor is scaling. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Nor is pinch zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the entry the highlight names, or nothing for null, without calling the listener. */
    public void highlightValue(Highlight high) {
        highlight(high, false);
    }

    /** Selects the entry at x in the data set at dataSetIndex and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        highlight(new Highlight(x, Float.NaN, dataSetIndex), true);
    }

    /** Reveals the lines from left to right. */
    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    /** Raises the lines from the bottom. */
    public void animateY(int durationMillis) {
        animate(durationMillis, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animate(durationMillisX, true);
        animate(durationMillisY, false);
    }

    private void animate(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) phaseX = (float) a.getAnimatedValue();
            else phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void highlight(Highlight high, boolean callListener) {
        highlighted = null;
        if (high != null && data != null && high.getDataSetIndex() >= 0 && high.getDataSetIndex() < data.getDataSets().size()) {
            for (Entry e : data.getDataSets().get(high.getDataSetIndex()).getValues()) {
                // Only an entry with exactly this x matches here, so a near miss selects nothing;
                // the library looks up the entry closest to the highlight's x.
                if (e.getX() == high.getX() && (Float.isNaN(high.getY()) || e.getY() == high.getY())) {
                    highlighted = e;
                    break;
                }
            }
        }
        highlight = highlighted == null ? null : high;
        if (highlighted != null && marker != null) marker.refreshContent(highlighted, highlight);
        if (callListener && listener != null) {
            if (highlighted == null) listener.onNothingSelected();
            else listener.onValueSelected(highlighted, highlight);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) return false;
        if (event.getAction() == MotionEvent.ACTION_UP && data != null) {
            Highlight nearest = null;
            // Taps farther than 48 dp from every point select nothing here; the library's default
            // maximum highlight distance is 500 dp.
            float best = 48 * dp;
            List<LineDataSet> sets = data.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                for (Entry e : sets.get(i).getValues()) {
                    float d = (float) Math.hypot(px(e.getX()) - event.getX(), py(e.getY() * phaseY, yRange) - event.getY());
                    if (d < best) {
                        best = d;
                        nearest = new Highlight(e.getX(), e.getY(), i);
                    }
                }
            }
            // Tapping the point that is already selected selects it again and calls
            // onValueSelected; the library instead clears the selection and calls
            // onNothingSelected.
            highlight(nearest, true);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        boolean empty = true;
        if (data != null) for (LineDataSet set : data.getDataSets()) empty &= set.getValues().isEmpty();
        if (empty) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        xRange = range(xAxis, true);
        yRange = range(axisLeft, false);
        float[] rightRange = range(axisRight, false);
        float[] xLabels = labels(xAxis, xRange), yLabels = labels(axisLeft, yRange), rightLabels = labels(axisRight, rightRange);
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xHeight = xAxis.isEnabled() ? (xAxis.getTextSize() + 6) * dp : 0;
        float legendHeight = legend.isEnabled() ? (legend.getTextSize() + 8) * dp : 0;
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft() + labelWidth(axisLeft, yLabels) + 8 * dp, getPaddingTop() + 8 * dp + (xBottom ? 0 : xHeight),
                getWidth() - getPaddingRight() - labelWidth(axisRight, rightLabels) - 8 * dp,
                getHeight() - getPaddingBottom() - legendHeight - (xBottom ? xHeight : 0) - 2 * dp);

        paint.setStrokeWidth(dp);
        drawYAxis(canvas, axisLeft, yLabels, yRange, content.left, Paint.Align.RIGHT, -4 * dp);
        drawYAxis(canvas, axisRight, rightLabels, rightRange, content.right, Paint.Align.LEFT, 4 * dp);
        if (xAxis.isEnabled()) {
            float lineY = xBottom ? content.bottom : content.top;
            float textY = xBottom ? content.bottom + (xAxis.getTextSize() + 3) * dp : content.top - 4 * dp;
            paint.setTextSize(xAxis.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            for (float v : xLabels) {
                float x = px(v);
                if (xAxis.isDrawGridLinesEnabled()) line(canvas, x, content.top, x, content.bottom, xAxis.getGridColor());
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v, xAxis), x, textY, paint);
            }
            line(canvas, content.left, lineY, content.right, lineY, Color.GRAY);
        }

        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) drawSet(canvas, sets.get(i), i);
        if (highlighted != null) {
            float x = px(highlighted.getX()), y = py(highlighted.getY() * phaseY, yRange);
            // Only a vertical line in a fixed colour marks the selection; the library uses the
            // data set's highlight colour and also draws a horizontal line unless that is turned
            // off.
            line(canvas, x, content.top, x, content.bottom, Color.rgb(255, 187, 115));
            if (marker != null) marker.draw(canvas, x, y);
        }
        if (legend.isEnabled()) {
            float size = legend.getTextSize() * dp, x = content.left, y = getHeight() - getPaddingBottom() - 4 * dp;
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.LEFT);
            for (LineDataSet set : sets) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - size, x + size, y, paint);
                paint.setColor(legend.getTextColor());
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x + size * 1.5f, y, paint);
                x += size * 3f + paint.measureText(label);
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, int index) {
        List<Entry> values = set.getValues();
        int count = Math.round(phaseX * values.size());
        // Straight segments only: the library's cubic and stepped line modes and its filled area
        // under the line are not drawn by this stub.
        Path path = new Path();
        for (int k = 0; k < count; k++) {
            Entry e = values.get(k);
            if (k == 0) path.moveTo(px(e.getX()), py(e.getY() * phaseY, yRange));
            else path.lineTo(px(e.getX()), py(e.getY() * phaseY, yRange));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * dp);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(set.getValueTextSize() * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        // Circles are drawn for every shown entry; the library skips them when drawing circles is
        // turned off for the set.
        for (int k = 0; k < count; k++) {
            Entry e = values.get(k);
            float x = px(e.getX()), y = py(e.getY() * phaseY, yRange);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleRadius() * dp, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, set.getCircleHoleRadius() * dp, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getValueTextColor());
                String text = set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler);
                canvas.drawText(text, x, y - (set.getCircleRadius() + 4) * dp, paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] labels, float[] range, float lineX, Paint.Align align, float textOffset) {
        if (!axis.isEnabled()) return;
        RectF content = viewPortHandler.getContentRect();
        paint.setTextSize(axis.getTextSize() * dp);
        paint.setTextAlign(align);
        for (int i = 0; i < labels.length; i++) {
            float y = py(labels[i], range);
            if (axis.isDrawGridLinesEnabled()) line(canvas, content.left, y, content.right, y, axis.getGridColor());
            if (i == labels.length - 1 && !axis.isDrawTopYLabelEntryEnabled()) continue;
            paint.setColor(axis.getTextColor());
            canvas.drawText(axis.getValueFormatter().getFormattedValue(labels[i], axis), lineX + textOffset, y + axis.getTextSize() * dp / 3, paint);
        }
        line(canvas, lineX, content.top, lineX, content.bottom, Color.GRAY);
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
        paint.setColor(color);
        paint.setStrokeWidth(dp);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    private float labelWidth(YAxis axis, float[] labels) {
        if (!axis.isEnabled()) return 0;
        paint.setTextSize(axis.getTextSize() * dp);
        float width = 0;
        for (float v : labels) width = Math.max(width, paint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        return Math.min(width + 4 * dp, axis.getMaxWidth() * dp);
    }

    /** The axis' set ends, or else the data's. */
    private float[] range(AxisBase axis, boolean x) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                min = Math.min(min, x ? e.getX() : e.getY());
                max = Math.max(max, x ? e.getX() : e.getY());
            }
        }
        if (!Float.isNaN(axis.getAxisMinimum())) min = axis.getAxisMinimum();
        if (!Float.isNaN(axis.getAxisMaximum())) max = axis.getAxisMaximum();
        // No space is added around the data here; the library pads the ends of a Y axis that have
        // no set minimum or maximum by spaceBottom and spaceTop, ten percent of the range by
        // default.
        return new float[]{min, max > min ? max : min + 1};
    }

    /** Label values on a round step of about range / label count, as the library picks them. */
    private static float[] labels(AxisBase axis, float[] range) {
        double interval = roundToSignificant((range[1] - range[0]) / axis.getLabelCount());
        double magnitude = roundToSignificant(Math.pow(10, Math.floor(Math.log10(interval))));
        if ((int) (interval / magnitude) > 5) interval = Math.floor(10 * magnitude);
        double first = Math.ceil(range[0] / interval) * interval;
        int n = (int) Math.floor((range[1] - first) / interval + 1e-6) + 1;
        float[] labels = new float[Math.max(n, 0)];
        for (int i = 0; i < labels.length; i++) labels[i] = (float) (first + i * interval);
        return labels;
    }

    private static double roundToSignificant(double number) {
        double magnitude = Math.pow(10, 1 - (int) Math.ceil(Math.log10(number)));
        return Math.round(number * magnitude) / magnitude;
    }

    private float px(float x) {
        RectF content = viewPortHandler.getContentRect();
        return content.left + (x - xRange[0]) / (xRange[1] - xRange[0]) * content.width();
    }

    private float py(float y, float[] range) {
        RectF content = viewPortHandler.getContentRect();
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }
}
