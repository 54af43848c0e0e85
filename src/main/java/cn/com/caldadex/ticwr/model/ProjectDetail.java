/*
 * Read-only detail record for one project, filled by Gson from upper-case keys. Every value,
 * including the area and the start date, is kept as a string, so any number or date parsing
 * happens in callers. Unlike Project.getSgUnit, getSgUnit here returns null when the key is
 * missing.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class ProjectDetail {

    @SerializedName("CWR_PRJ_AREANAME")
    private String areaName;

    /**
     * Both this code and the stage code are held as sent, not as display names.
     */
    @SerializedName("CWR_PRJ_TYPE_CODE")
    private String typeCode;//项目分类

    @SerializedName("CWR_PRJ_STAGE_CODE")
    private String stageCode;//项目阶段

    @SerializedName("CWR_TOTAL_AREA")
    private String totalArea;//工程面积

    @SerializedName("CWR_APP_CODE")
    private String appCode;//建设证号

    @SerializedName("CWR_START_DATE")
    private String startDate;//开工时间

    @SerializedName("CWR_SG_UNIT")
    private String sgUnit;//施工单位

    @SerializedName("CWR_JS_UNIT")
    private String jsUnit;//建设单位

    @SerializedName("CWR_CONTROL_UNIT")
    private String controlUnit;//工程管控

    @SerializedName("CWR_PRJ_ADDR")
    private String addr;//项目地址

    public String getTypeCode() {
        return typeCode;
    }

    public String getStageCode() {
        return stageCode;
    }

    public String getTotalArea() {
        return totalArea;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSgUnit() {
        return sgUnit;
    }

    public String getJsUnit() {
        return jsUnit;
    }

    public String getControlUnit() {
        return controlUnit;
    }

    public String getAddr() {
        return addr;
    }
}
