/*
 * Places labels at evenly spaced x positions, with index i at interval*i + offset. Only values
 * that land exactly on such a position get text. That text is the matching ChartItem's label, or
 * the index plus offset when no labels are set.
 */
package cn.com.caldadex.ticwr.view.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class MonthAxisFormatter<T extends MonthAxisFormatter.ChartItem> implements IAxisValueFormatter {

    private int interval = 3;
    private int offset = 1;
    private int labelCount = 4;
    private List<T> labels;

    public MonthAxisFormatter(int interval, int offset, int labelCount) {
        this.interval = interval;
        this.offset = offset;
        this.labelCount = labelCount;
    }

    public void setLabels(List<T> labels) {
        this.labels = labels;
    }

    public int getMaxValue() {
        // Leaves an offset-wide margin after the last label: the defaults 3, 1, 4 give 3*3 + 2 =
        // 11, with labels at 1, 4, 7 and 10.
        return interval * (labelCount - 1) + offset * 2;
    }

    public int indexToValue(int index) {
        return interval * index + offset;
    }

    public int valueToIndex(float value) {
        // Casts before subtracting, so 7.9 truncates to 7 and maps to index (7-1)/3 = 2.
        return (((int) value) - offset) / interval;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Float remainder test: with the defaults, 7.5 leaves 0.5 and gets no label. A value such
        // as -2 passes, but its index of -1 then fails the range check.
        if((value - offset) % interval == 0) {
            final int index = valueToIndex(value);
            if(labels == null) {
                if(index >= 0 && index < labelCount) {
                    // Index 2 shows "3" when the offset is 1.
                    return String.valueOf((index) + offset);
                } else {
                    return "";
                }
            } else {
                if(index < labels.size() && index >= 0 && index < labelCount) {
                    return labels.get(index).getLabel();
                } else {
                    return "";
                }
            }
        } else {
            return "";
        }
    }

    public interface ChartItem {
        public String getLabel();
    }
}
