/*
 * Fixed code-to-label tables: five yes/no lists pairing "1" and "0" with a label, and the four
 * warning types both as an ordered list and as a map. Interface fields are implicitly public
 * static final, so each table is one shared mutable instance.
 */
package cn.com.caldadex.ticwr.network;

import cn.com.caldadex.ticwr.model.CompanyOption;

import java.util.ArrayList;
import java.util.HashMap;

public interface DictConstants {

    /**
     * Double-brace initialization: each list is an anonymous ArrayList subclass filled in its
     * instance initializer. "1" is added before "0", so index 0 always holds the positive option.
     */
    ArrayList<CompanyOption> realNameStatuses = new ArrayList<CompanyOption>() {
        {
            add(new CompanyOption("1", "已实名"));
            add(new CompanyOption("0", "未实名"));
        }
    };

    ArrayList<CompanyOption> splitStatuses = new ArrayList<CompanyOption>() {
        {
            add(new CompanyOption("1", "已分账"));
            add(new CompanyOption("0", "未分账"));
        }
    };

    ArrayList<CompanyOption> attendanceStatuses = new ArrayList<CompanyOption>() {
        {
            add(new CompanyOption("1", "已考勤"));
            add(new CompanyOption("0", "未考勤"));
        }
    };

    //劳动合同签约
    ArrayList<CompanyOption> contractStatuses = new ArrayList<CompanyOption>() {
        {
            add(new CompanyOption("1", "签订劳动合同"));
            add(new CompanyOption("0", "未签订劳动合同"));
        }
    };

    //安全培训
    ArrayList<CompanyOption> safetyTrainingStatuses = new ArrayList<CompanyOption>() {
        {
            add(new CompanyOption("1", "已安全培训"));
            add(new CompanyOption("0", "未安全培训"));
        }
    };

    //预警信息类型
    ArrayList<CompanyOption> exceptionTypes = new ArrayList<CompanyOption>() {
        {
            add(new CompanyOption("01", "登记信息异常"));
            add(new CompanyOption("02", "无考勤数据"));
            add(new CompanyOption("03", "考勤数据异常"));
            add(new CompanyOption("04", "薪资发放异常"));
        }
    };

    //预警信息类型
    HashMap<String, String> exceptionTypeLabels = new HashMap<String, String>() {
        {
            put("01", "登记信息异常");
            put("02", "无考勤数据");
            put("03", "考勤数据异常");
            put("04", "薪资发放异常");
        }
    };
}
