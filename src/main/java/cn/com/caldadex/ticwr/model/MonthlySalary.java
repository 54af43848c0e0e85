/*
 * One month's salary row: the month, paid and attended head counts, and a salary figure. All are
 * held as the strings the JSON carries, so callers must parse them before any arithmetic.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class MonthlySalary {

    @SerializedName("CWR_YM")
    private String yearMonth;

    @SerializedName("CSUSER_NUM")
    private String paidUserNum;

    @SerializedName("CAUSER_NUM")
    private String attendanceUserNum;

    @SerializedName("SALARY")
    private String salary;

    public String getYearMonth() {
        return yearMonth;
    }

    public String getPaidUserNum() {
        return paidUserNum;
    }

    public String getAttendanceUserNum() {
        return attendanceUserNum;
    }

    public String getSalary() {
        return salary;
    }
}
