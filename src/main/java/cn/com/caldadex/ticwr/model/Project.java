/*
 * Project summary from JSON, with three boolean management flags, counts and a photo, also passed
 * between components as a Parcelable. The parcel carries the id, the name, the three flags and the
 * photo. sgUnit, areaName and the three counts come back null on the receiving side.
 */
package cn.com.caldadex.ticwr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Project implements Parcelable {

    @SerializedName("EAF_ID")
    private String eafId;

    @SerializedName("CWR_PRJ_NAME")
    private String projectName;

    @SerializedName("CWR_SG_UNIT")
    private String sgUnit;

    @SerializedName("CWR_PRJ_AREANAME")
    private String areaName;

    /**
     * The three flags are JSON booleans and stay false when their keys are absent.
     */
    @SerializedName("IS_REAL_NAME")
    private boolean realName;//实名制

    @SerializedName("IS_SPLIT")
    private boolean split;//分账管理

    @SerializedName("IS_ATTEND")
    private boolean attend;//出勤管理

    @SerializedName("ACCUM_USERCNT")
    private String accumUserCount;//累计实名人员

    @SerializedName("CWR_PRJ_PHOTO")
    private String photo;//工程照片

    @SerializedName("ATTENDCNT")
    private String attendCount;

    @SerializedName("SPLITCNT")
    private String splitCount;

    public String getEafId() {
        return eafId;
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * Returns an empty string in place of null, so callers can show or concatenate it without a
     * check. The other getters may return null.
     */
    public String getSgUnit() {
        return sgUnit == null ? "" : sgUnit;
    }

    public String getAccumUserCount() {
        return accumUserCount;
    }

    public String getAttendCount() {
        return attendCount;
    }

    public String getSplitCount() {
        return splitCount;
    }

    public boolean getRealName() {
        return realName;
    }

    public boolean getSplit() {
        return split;
    }

    public boolean getAttend() {
        return attend;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eafId);
        dest.writeString(this.projectName);
        // Each flag goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.realName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.split ? (byte) 1 : (byte) 0);
        dest.writeByte(this.attend ? (byte) 1 : (byte) 0);
        dest.writeString(this.photo);
    }

    public Project() {
    }

    /**
     * Reads strings and bytes in exactly the write order. A new field must go in at the same
     * position on both sides.
     */
    protected Project(Parcel in) {
        this.eafId = in.readString();
        this.projectName = in.readString();
        this.realName = in.readByte() != 0;
        this.split = in.readByte() != 0;
        this.attend = in.readByte() != 0;
        this.photo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this CREATOR field by name to rebuild Project objects.
     */
    public static final Creator<Project> CREATOR = new Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel source) {
            return new Project(source);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };
}
