package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

/**
 * One day's expected versus actual attendance, with all values as strings taken directly from
 * JSON.
 */
public class MonthlyAttendance {

    @SerializedName("YEAR_MONTH")
    private String yearMonth;//月份

    @SerializedName("CWR_DAY")
    private String day;//日

    @SerializedName("CWR_YINGFA")
    private String expectedCount;//应出

    @SerializedName("CWR_SHIFA")
    private String actualCount;//实出

    public String getYearMonth() {
        return yearMonth;
    }

    public String getExpectedCount() {
        return expectedCount;
    }

    public String getDay() {
        return day;
    }

    public String getActualCount() {
        return actualCount;
    }
}
