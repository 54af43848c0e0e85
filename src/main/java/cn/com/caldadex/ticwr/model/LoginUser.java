/*
 * Login name and password read from JSON. The password has a setter, so it can be replaced after
 * parsing, but the name has none.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class LoginUser {

    @SerializedName("LOGINNAME")
    private String loginName;

    @SerializedName("password")
    private String password;

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
