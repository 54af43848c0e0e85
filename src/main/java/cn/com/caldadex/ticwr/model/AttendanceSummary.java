/*
 * Wage and attendance summary: amounts due and paid and an attendance ratio, all kept as strings,
 * plus the attended days as AttendanceDay entries.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceSummary {

    @SerializedName("cwr_yingfa")
    private String wagesDue;//应发

    @SerializedName("cwr_shifa")
    private String wagesPaid;//实发

    @SerializedName("cwr_attendance")
    private String attendanceRate;//出勤比

    /**
     * The keys here are lower-case, unlike the upper-case CWR_DAY inside each entry.
     */
    @SerializedName("attendance_list")
    private ArrayList<AttendanceDay> attendanceList;

    public String getWagesDue() {
        return wagesDue;
    }

    public String getWagesPaid() {
        return wagesPaid;
    }

    public String getAttendanceRate() {
        return attendanceRate;
    }

    public ArrayList<AttendanceDay> getAttendanceList() {
        return attendanceList;
    }
}
