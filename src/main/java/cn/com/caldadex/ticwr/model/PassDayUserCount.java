/*
 * One date with its head count from an attendance list, both kept as strings; AttendanceReport
 * holds a list of these.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class PassDayUserCount {

    @SerializedName("CWR_PASSDATE")
    private String passDate;//考勤日期

    @SerializedName("CWR_USERNUM")
    private String userNum;//人数

    public String getPassDate() {
        return passDate;
    }

    public String getUserNum() {
        return userNum;
    }
}
