/*
 * Person record that Gson parses and that moves between Android components as a Parcelable.
 * Parceling carries only the id, the name, the company id and the project id. A copy rebuilt from
 * a Parcel therefore has its photo, work type, sex, age, status, company name, contract and
 * training fields set to null.
 */
package cn.com.caldadex.ticwr.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Personnel implements Parcelable {

    @SerializedName("CWR_IDPHOTO")
    private String idPhoto;                    //身份证照片

    @SerializedName("CWR_WORKTYPE")
    private String workType;                //用户分工

    @SerializedName("CWR_SEX")
    private String sex;                     //性别

    @SerializedName("CWR_AGE")
    private String age;                     //年龄

    @SerializedName("EAF_ID")
    private String eafId;                   //用户ID

    @SerializedName("EAF_NAME")
    private String eafName;                 //用户名称

    @SerializedName("STATUS")
    private String status;                  //用户状态

    @SerializedName("CWR_COM_NAME")
    private String comName;                 //单位名称

    @SerializedName("CWR_COMID")
    private String comId;                      //单位ID

    @SerializedName("CWR_CONTRACT")
    private String contract;                //合同

    @SerializedName("ISTRAIN")
    private String train;                   //培训

    /**
     * Only this field has a setter, so code can attach a project to a person after parsing.
     */
    @SerializedName("projectId")
    private String projectId;               //项目id

    public String getEafId() {
        return eafId;
    }

    public String getIdPhoto() {
        return idPhoto;
    }

    public String getEafName() {
        return eafName;
    }

    public String getWorkType() {
        return workType;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getStatus() {
        return status;
    }

    public String getComName() {
        return comName;
    }

    public String getComId() {
        return comId;
    }

    public String getContract() {
        return contract;
    }

    public String getTrain() {
        return train;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * Public no-arg constructor that callers use; Gson can use it too.
     */
    public Personnel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so this write order must match the reading constructor
        // exactly: eafId, eafName, comId, projectId.
        dest.writeString(this.eafId);
        dest.writeString(this.eafName);
        dest.writeString(this.comId);
        dest.writeString(this.projectId);
    }

    /**
     * Reads back in the same order that writeToParcel wrote. Reordering either side would swap
     * values between fields.
     */
    protected Personnel(Parcel in) {
        this.eafId = in.readString();
        this.eafName = in.readString();
        this.comId = in.readString();
        this.projectId = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Personnel objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<Personnel> CREATOR = new Parcelable.Creator<Personnel>() {
        @Override
        public Personnel createFromParcel(Parcel source) {
            return new Personnel(source);
        }

        @Override
        public Personnel[] newArray(int size) {
            return new Personnel[size];
        }
    };
}
