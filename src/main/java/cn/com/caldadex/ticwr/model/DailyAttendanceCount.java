/*
 * One day's count for an attendance chart; the day string doubles as the chart label through
 * ChartItem.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

import cn.com.caldadex.ticwr.view.chart.MonthAxisFormatter;

public class DailyAttendanceCount implements MonthAxisFormatter.ChartItem {

    @SerializedName("CWR_DAY")
    private String day;

    /**
     * Reads as 0 when COUNTS is missing.
     */
    @SerializedName("COUNTS")
    private int counts;

    public int getCounts() {
        return counts;
    }

    @Override
    public String getLabel() {
        return day;
    }
}
