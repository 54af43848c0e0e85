/*
 * Per-project warning entry from JSON, passed between Android components as a Parcelable. Unlike
 * Personnel and Project, every field round-trips through the parcel, including extraOne and
 * extraTwo. The two extras have no @SerializedName, so Gson matches them only under their own
 * field names. They are also the only fields with setters, so code can attach values to a parsed
 * entry before passing it on.
 */
package cn.com.caldadex.ticwr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WarningByProject implements Parcelable {

    @SerializedName("CWR_PRJID")
    private String projectId;

    @SerializedName("PRJ_NAME")
    private String projectName;

    @SerializedName("CWR_WARN_TYPE")
    private String warnType;

    /**
     * All three counts are strings as sent, so callers must parse them before comparing.
     */
    @SerializedName("WARNING_NUM")
    private String warningNum;//预警单位数

    @SerializedName("COM_NUM")
    private String comNum;//单位数量

    @SerializedName("REALCOM_NUM")
    private String realComNum;//开通实名制单位数量

    @SerializedName("CWR_PRJ_PHOTO")
    private String photo;

    private String extraOne;
    private String extraTwo;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getComNum() {
        return comNum;
    }

    public String getRealComNum() {
        return realComNum;
    }

    public String getWarnType() {
        return warnType;
    }

    public String getWarningNum() {
        return warningNum;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * A no-arg constructor is needed, because the only other one takes a Parcel.
     */
    public WarningByProject() {
    }

    public String getExtraOne() {
        return extraOne;
    }

    public void setExtraOne(String extraOne) {
        this.extraOne = extraOne;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings written in a fixed order that the Parcel constructor reads back in the same
        // order. Any new field must go in at the same position on both sides.
        dest.writeString(this.projectId);
        dest.writeString(this.projectName);
        dest.writeString(this.warnType);
        dest.writeString(this.warningNum);
        dest.writeString(this.comNum);
        dest.writeString(this.realComNum);
        dest.writeString(this.photo);
        dest.writeString(this.extraOne);
        dest.writeString(this.extraTwo);
    }

    /**
     * writeString accepts null and readString returns it, so absent values stay null after the
     * round trip.
     */
    protected WarningByProject(Parcel in) {
        this.projectId = in.readString();
        this.projectName = in.readString();
        this.warnType = in.readString();
        this.warningNum = in.readString();
        this.comNum = in.readString();
        this.realComNum = in.readString();
        this.photo = in.readString();
        this.extraOne = in.readString();
        this.extraTwo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR field by name when it rebuilds this type from a Parcel.
     */
    public static final Creator<WarningByProject> CREATOR = new Creator<WarningByProject>() {
        @Override
        public WarningByProject createFromParcel(Parcel source) {
            return new WarningByProject(source);
        }

        @Override
        public WarningByProject[] newArray(int size) {
            return new WarningByProject[size];
        }
    };
}
