/*
 * One warning entry for a company. Its timing, head counts, attendance ratio and message stay as
 * the strings the JSON sends, so no numeric checks happen here.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class WarningRecord {

    @SerializedName("CWR_WARN_DATE")
    private String warnDate;//预警时间

    @SerializedName("CWR_WARN_MTH")
    private String warnMonth;//预警月份

    @SerializedName("CWR_WARN_USERCNT")
    private String userCount;//正式人员

    @SerializedName("CWR_WARN_USERATTECNT")
    private String userAttendCount;//考勤统计

    @SerializedName("CWR_WARN_ATTEPERCENT")
    private String attendPercent;//出勤比

    /**
     * Warning text, kept whole with no parsing.
     */
    @SerializedName("CWR_WARN_INF")
    private String warnInfo;

    @SerializedName("CWR_COM_NAME")
    private String comName;//单位名称

    public String getComName() {
        return comName;
    }

    public String getWarnInfo() {
        return warnInfo;
    }

    public String getWarnDate() {
        return warnDate;
    }

    public String getWarnMonth() {
        return warnMonth;
    }

    public String getUserCount() {
        return userCount;
    }

    public String getUserAttendCount() {
        return userAttendCount;
    }

    public String getAttendPercent() {
        return attendPercent;
    }
}
