package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

/**
 * One month's attendance days and wages due and paid, all as strings taken directly from
 * JSON.
 */
public class MonthlyAttendance {

    @SerializedName("YEAR_MONTH")
    private String yearMonth;//月份

    @SerializedName("CWR_DAY")
    private String attendanceDays;//出勤天数

    @SerializedName("CWR_YINGFA")
    private String wagesDue;//应发

    @SerializedName("CWR_SHIFA")
    private String wagesPaid;//实发

    public String getYearMonth() {
        return yearMonth;
    }

    public String getWagesDue() {
        return wagesDue;
    }

    public String getAttendanceDays() {
        return attendanceDays;
    }

    public String getWagesPaid() {
        return wagesPaid;
    }
}
