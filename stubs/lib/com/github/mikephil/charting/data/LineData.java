// Stands in for MPAndroidChart 3.x's LineData (com.github.mikephil.charting.data.LineData).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a chart draws, in order. */
public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData(LineDataSet... dataSets) {
        this.dataSets.addAll(Arrays.asList(dataSets));
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public void addDataSet(LineDataSet set) {
        if (set != null) dataSets.add(set);
    }

    public boolean removeDataSet(LineDataSet set) {
        return dataSets.remove(set);
    }

    /** Removes every data set. */
    public void clearValues() {
        dataSets.clear();
    }

    /** Gives the formatter to the data sets held now. */
    public void setValueFormatter(IValueFormatter formatter) {
        for (LineDataSet set : dataSets) set.setValueFormatter(formatter);
    }
}
