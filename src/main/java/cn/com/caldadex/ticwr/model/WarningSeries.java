/*
 * Three integer series for project, no-split and no-real-name counts, taken from JSON arrays. A
 * missing key leaves its array null, and the lengths are not compared.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class WarningSeries {

    @SerializedName("prjNumList")
    private int[] prjNumList;

    @SerializedName("noSplitNumList")
    private int[] noSplitNumList;

    @SerializedName("noRealNumList")
    private int[] noRealNumList;

    public int[] getPrjNumList() {
        return prjNumList;
    }

    public int[] getNoSplitNumList() {
        return noSplitNumList;
    }

    public int[] getNoRealNumList() {
        return noRealNumList;
    }
}
