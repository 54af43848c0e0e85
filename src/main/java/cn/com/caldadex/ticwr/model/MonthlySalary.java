package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

/**
 * One month of salary data, with every figure as a raw string.
 */
public class MonthlySalary {

    @SerializedName("CWR_YM")
    private String yearMonth;

    @SerializedName("CSUSER_NUM")
    private String csUserNum;

    @SerializedName("CAUSER_NUM")
    private String caUserNum;

    @SerializedName("SALARY")
    private String salary;

    public String getYearMonth() {
        return yearMonth;
    }

    public String getCsUserNum() {
        return csUserNum;
    }

    public String getCaUserNum() {
        return caUserNum;
    }

    public String getSalary() {
        return salary;
    }
}
