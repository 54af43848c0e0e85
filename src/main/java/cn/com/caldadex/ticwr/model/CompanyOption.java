/*
 * Id and name pair for a company choice. Gson accepts either the value/text keys or
 * EAF_ID/CWR_COM_NAME, and the constructor lets code build entries directly.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class CompanyOption {

    @SerializedName(value = "value", alternate = "EAF_ID")
    private String eafId;

    @SerializedName(value = "text", alternate = "CWR_COM_NAME")
    private String comName;

    public CompanyOption(String id, String name) {
        this.eafId = id;
        this.comName = name;
    }

    public String getEafId() {
        return eafId;
    }

    public String getComName() {
        return comName;
    }
}
