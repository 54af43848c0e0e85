/*
 * Three integer series for user, contract and training counts, read from JSON arrays. Each array
 * is null if its key is missing, and the lengths are not checked against each other.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class StatsSeries {

    @SerializedName("userNumList")
    private int[] userNumList;

    @SerializedName("contractNumList")
    private int[] contractNumList;

    @SerializedName("trainNumList")
    private int[] trainNumList;

    public int[] getUserNumList() {
        return userNumList;
    }

    public int[] getContractNumList() {
        return contractNumList;
    }

    public int[] getTrainNumList() {
        return trainNumList;
    }
}
