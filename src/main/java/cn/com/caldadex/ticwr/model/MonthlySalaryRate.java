/*
 * Monthly row for a salary-rate chart, where the month string also serves as the axis label
 * through ChartItem.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

import cn.com.caldadex.ticwr.view.chart.MonthAxisFormatter;

public class MonthlySalaryRate implements MonthAxisFormatter.ChartItem {

    @SerializedName("YEAR_MONTH")
    private String yearMonth;

    /**
     * Unlike the string fields, this is parsed as a float. Gson accepts a JSON number or a numeric
     * string here, and the value stays 0 when the key is absent.
     */
    @SerializedName("CWR_RATE")
    private float rate;

    @SerializedName("ATTD_COUNTS")
    private String attendanceUserNum;

    @SerializedName("SALARY_SHIFA")
    private String paidSalary;

    @SerializedName("USER_COUNTS")
    private String paidUserNum;

    public String getYearMonth() {
        return yearMonth;
    }

    public float getRate() {
        return rate;
    }

    public String getAttendanceUserNum() {
        return attendanceUserNum;
    }

    public String getPaidSalary() {
        return paidSalary;
    }

    public String getPaidUserNum() {
        return paidUserNum;
    }

    @Override
    public String getLabel() {
        return yearMonth;
    }
}
