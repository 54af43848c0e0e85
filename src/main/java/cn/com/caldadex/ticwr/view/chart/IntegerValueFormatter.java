/*
 * Renders chart data point labels as whole numbers, ignoring the entry, data set index and
 * viewport passed in.
 */
package cn.com.caldadex.ticwr.view.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class IntegerValueFormatter implements IValueFormatter {

    /**
     * A single static instance is shared by every formatter. Fractions round half-even, so 7.5
     * becomes "8".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("######");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value);
    }
}
