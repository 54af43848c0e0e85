/*
 * Renders data point values as whole-number percentages.
 */
package cn.com.caldadex.ticwr.view.chart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class PercentValueFormatter implements IValueFormatter {

    private static final DecimalFormat decimalFormat = new DecimalFormat("######");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // No multiplication by 100 happens, so an input of 0.42 rounds to "0%" while 42 gives
        // "42%".
        return decimalFormat.format(value)+"%";
    }
}
