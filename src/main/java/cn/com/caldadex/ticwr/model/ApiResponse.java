/*
 * Generic envelope that Gson fills from a JSON reply: a numeric code, a message, an error string
 * and a payload of type T. T must be given to Gson as a full type when parsing, because erasure
 * hides it at runtime.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("EAF_ERROR")
    private String eafError;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getEafError() {
        return eafError;
    }
}
