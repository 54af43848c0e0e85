package cn.com.caldadex.ticwr.network;

import a.a.o;

import cn.com.caldadex.ticwr.model.ApiResponse;
import cn.com.caldadex.ticwr.model.LoginUser;
import cn.com.caldadex.ticwr.model.StatsSeries;
import cn.com.caldadex.ticwr.model.VersionInfo;
import cn.com.caldadex.ticwr.model.WarningSeries;
import cn.com.caldadex.ticwr.model.WarningSummary;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface ApiService {

    @FormUrlEncoded
    @POST("/AppService?action=login")
    o<ApiResponse<LoginUser>> login(
            @Field("loginname") String loginName, @Field("loginpass") String password
    );

    @FormUrlEncoded
    @POST("/AppService?action=updateVer&vertype=TAP")
    o<ApiResponse<VersionInfo>> checkUpdate(@Field("vernum") String version);

    @FormUrlEncoded
    @POST("/AppService?action=queryPrjNumTrend")
    o<ApiResponse<WarningSeries>> getProjectNumTrend(@Field("year") int year);

    @FormUrlEncoded
    @POST("/AppService?action=queryUserNumTrend")
    o<ApiResponse<StatsSeries>> getUserNumTrend(@Field("year") int year);

    @POST("/AppService?action=prjPrjIndex")
    o<ApiResponse<WarningSummary>> getProjectIndex();
}
