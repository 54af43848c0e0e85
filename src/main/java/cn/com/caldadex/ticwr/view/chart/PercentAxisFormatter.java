/*
 * Renders values as whole-number percentages for both axis ticks and data point labels, so one
 * instance can fill both roles in a chart.
 */
package cn.com.caldadex.ticwr.view.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class PercentAxisFormatter implements IAxisValueFormatter, IValueFormatter {

    private static final DecimalFormat decimalFormat = new DecimalFormat("######");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Appends the sign without scaling: 42.6 shows as "43%", so values must already be in
        // percent, not fractions.
        return decimalFormat.format(value)+"%";
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value)+"%";
    }
}
