/*
 * Retrofit interface for login, the version check, yearly trends and the project index. Each
 * method posts to one action of the same endpoint and returns an Observable of the wrapped
 * response.
 */
package cn.com.caldadex.ticwr.network;

import io.reactivex.Observable;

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

    /**
     * FormUrlEncoded makes the two Field values the request body.
     */
    @FormUrlEncoded
    @POST("/AppService?action=login")
    Observable<ApiResponse<LoginUser>> login(
            @Field("loginname") String loginName, @Field("loginpass") String password
    );

    /**
     * The update type is fixed in the query string; only vernum varies.
     */
    @FormUrlEncoded
    @POST("/AppService?action=updateVer&vertype=TAP")
    Observable<ApiResponse<VersionInfo>> checkUpdate(@Field("vernum") String version);

    @FormUrlEncoded
    @POST("/AppService?action=queryPrjNumTrend")
    Observable<ApiResponse<WarningSeries>> getProjectNumTrend(@Field("year") int year);

    @FormUrlEncoded
    @POST("/AppService?action=queryUserNumTrend")
    Observable<ApiResponse<StatsSeries>> getUserNumTrend(@Field("year") int year);

    /**
     * Takes no fields, so Retrofit posts an empty body.
     */
    @POST("/AppService?action=prjPrjIndex")
    Observable<ApiResponse<WarningSummary>> getProjectIndex();
}
