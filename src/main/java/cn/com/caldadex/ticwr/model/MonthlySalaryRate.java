package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

import cn.com.caldadex.ticwr.view.chart.MonthAxisFormatter;

/**
 * Chart point labelled by YEAR_MONTH. rate is a float, so a missing key gives 0.0.
 */
public class MonthlySalaryRate implements MonthAxisFormatter.ChartItem {

    @SerializedName("YEAR_MONTH")
    private String yearMonth;

    @SerializedName("CWR_RATE")
    private float rate;

    @SerializedName("ATTD_COUNTS")
    private String attdCounts;

    @SerializedName("SALARY_SHIFA")
    private String salaryShifa;

    @SerializedName("USER_COUNTS")
    private String userCounts;

    public String getYearMonth() {
        return yearMonth;
    }

    public float getRate() {
        return rate;
    }

    public String getAttdCounts() {
        return attdCounts;
    }

    public String getSalaryShifa() {
        return salaryShifa;
    }

    public String getUserCounts() {
        return userCounts;
    }

    /**
     * The axis formatter reads this label, so a null yearMonth produces a null label.
     */
    @Override
    public String getLabel() {
        return yearMonth;
    }
}
