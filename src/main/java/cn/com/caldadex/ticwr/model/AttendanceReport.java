/*
 * Monthly attendance reply that pairs a head count with a per-date list of PassDayUserCount
 * entries.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttendanceReport {

    @SerializedName("monAttendanceUserNum")
    private int attendanceUserNum;//月考勤人数

    /**
     * Null when the key is absent from the JSON, because Gson leaves unmatched fields at their
     * defaults.
     */
    @SerializedName("attendanceList")
    private ArrayList<PassDayUserCount> attendanceList;

    public int getAttendanceUserNum() {
        return attendanceUserNum;
    }

    public ArrayList<PassDayUserCount> getAttendanceList() {
        return attendanceList;
    }
}
