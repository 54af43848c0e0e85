/*
 * Combined attendance and salary reply. Counts and the contract ratio stay as the strings the
 * server sends, beside a daily attendance series and a monthly salary-rate series. Both element
 * types implement MonthAxisFormatter.ChartItem, so either list can supply axis labels to a chart.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceSalaryReport {

    @SerializedName("attendance_count")
    private String attendanceCount;//工资单比对考勤记录

    @SerializedName("contract_count")
    private String contractCount;//合同记录

    @SerializedName("contract_rate")
    private String contractRate;//合同比

    @SerializedName("onspot_count")
    private String onspotCount;//现场人数

    /**
     * The JSON key is spelled attdance_list, and the annotation must keep that spelling or the
     * list stays null.
     */
    @SerializedName("attdance_list")
    private List<DailyAttendanceCount> attendanceList;

    @SerializedName("salary_list")
    private List<MonthlySalaryRate> salaryList;

    public String getAttendanceCount() {
        return attendanceCount;
    }

    public String getContractCount() {
        return contractCount;
    }

    public String getContractRate() {
        return contractRate;
    }

    public String getOnspotCount() {
        return onspotCount;
    }

    public List<DailyAttendanceCount> getAttendanceList() {
        return attendanceList;
    }

    public List<MonthlySalaryRate> getSalaryList() {
        return salaryList;
    }
}
