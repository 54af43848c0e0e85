/*
 * Holds one day value, read from the CWR_DAY key of an attendance list entry.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class AttendanceDay {

    @SerializedName("CWR_DAY")
    private String day;

    public String getDay() {
        return day;
    }
}
