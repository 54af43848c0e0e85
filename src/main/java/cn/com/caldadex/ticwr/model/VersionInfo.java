/*
 * Update-check reply with a version number, release notes and a download path.
 */
package cn.com.caldadex.ticwr.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("vernum")
    private String versionNum;

    @SerializedName("remark")
    private String remark;

    @SerializedName("downpath")
    private String downloadPath;

    public String getVersionNum() {
        return versionNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * Parses vernum and returns true only when it is above 611. "612" gives true and "611" gives
     * false. Null or non-numeric text such as "6.1.2" also gives false, through the caught
     * NumberFormatException.
     */
    public boolean isNewerVersion() {
        try {
            int newVer = Integer.parseInt(versionNum);
            return newVer > 611;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
