/*
 * Warning summary reply split into three nested objects: project-level rates, user-level rates and
 * counts per warning type. Any nested object absent from the JSON makes its getter return null, so
 * callers must check before reading inner values.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class WarningSummary {

    @SerializedName("gairan1")
    private ProjectRateStats overview;//预警项目概况

    /**
     * User head count with contract and training rates, read from the gairan2 key alongside the
     * gairan1 project figures.
     */
    @SerializedName("gairan2")
    private UserRateStats userStats;

    @SerializedName("warninglist")
    private WarningTypeCounts warningCounts;//预警项目

    public ProjectRateStats getOverview() {
        return overview;
    }

    public UserRateStats getUserStats() {
        return userStats;
    }

    public WarningTypeCounts getWarningCounts() {
        return warningCounts;
    }

    /**
     * Each nested class is static, so it can be built and used without a WarningSummary instance.
     * The rates stay strings as sent, so callers parse them before any math.
     */
    static public class ProjectRateStats {
        @SerializedName("PRJ_NUM")
        private String prjNum;
        @SerializedName("NOREALNAME_RATE")
        private String noRealNameRate;
        @SerializedName("NOSPLIT_RATE")
        private String noSplitRate;

        public String getPrjNum() {
            return prjNum;
        }

        public String getNoRealNameRate() {
            return noRealNameRate;
        }

        public String getNoSplitRate() {
            return noSplitRate;
        }
    }

    /**
     * Same layout as ProjectRateStats: a head count and two rates, all strings.
     */
    static public class UserRateStats {
        @SerializedName("USER_NUM")
        private String userNum;
        @SerializedName("CONTRACT_RATE")
        private String contractRate;
        @SerializedName("TRAIN_RATE")
        private String trainRate;

        public String getUserNum() {
            return userNum;
        }

        public String getContractRate() {
            return contractRate;
        }

        public String getTrainRate() {
            return trainRate;
        }
    }

    /**
     * The keys are the codes 01 to 04, and the same four codes appear as WTYPE01CNT to WTYPE04CNT
     * in UnitWarningTreeItem. Missing keys read as 0.
     */
    static public class WarningTypeCounts {
        @SerializedName("01")
        private int type1Count;
        @SerializedName("02")
        private int type2Count;
        @SerializedName("03")
        private int type3Count;
        @SerializedName("04")
        private int type4Count;

        public int getType1Count() {
            return type1Count;
        }

        public int getType2Count() {
            return type2Count;
        }

        public int getType3Count() {
            return type3Count;
        }

        public int getType4Count() {
            return type4Count;
        }
    }
}
