/*
 * Renders chart axis values as whole numbers, with no grouping separators.
 */
package cn.com.caldadex.ticwr.view.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class AxisValueFormatter implements IAxisValueFormatter {

    /**
     * Fractions round half-even, so 2.5 gives "2" and 3.5 gives "4". Subclasses may replace this
     * field.
     */
    protected DecimalFormat decimalFormat = new DecimalFormat("######");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return decimalFormat.format(value);
    }
}
