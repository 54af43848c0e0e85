package cn.com.caldadex.ticwr.network;

import io.reactivex.Observable;

import cn.com.caldadex.ticwr.model.ApiResponse;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.com.caldadex.ticwr.model.UnitWarningTreeItem;
import cn.com.caldadex.ticwr.model.WarningByProject;
import cn.com.caldadex.ticwr.model.WarningRecord;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every call is a form-encoded POST to the same AppService path, with the action picked by the
 * query string. Date bounds go out as the strings frWarnDate and toWarnDate in whatever form the
 * caller builds. rows is the page size and page is the page number. Retrofit leaves out any field
 * whose value is null.
 */
interface WarningService {

    /**
     * 预警航道排名
     *
     * @param startDate startDate
     * @param endDate   endDate
     */
    @POST("/AppService?action=queryWarnRankList")
    @FormUrlEncoded
    Observable<ApiResponse<PagedResult<UnitWarningTreeItem>>> queryWarnRank(
            @Field("frWarnDate") String startDate,
            @Field("toWarnDate") String endDate
    );

    /**
     * 查航道列表
     *
     * @param rows      rows
     * @param page      page
     * @param zgdw      zgdw
     * @param warnType  warnType
     * @param startDate startDate
     * @param endDate   endDate
     * @param key       key
     */
    @POST("/AppService?action=queryWarnPrjList")
    @FormUrlEncoded
    Observable<ApiResponse<PagedResult<WarningByProject>>> queryWarnProjects(
            @Field("rows") int rows,
            @Field("page") int page,
            @Field("zgdw") String zgdw,
            @Field("warnType") String warnType,
            @Field("frWarnDate") String startDate,
            @Field("toWarnDate") String endDate,
            @Field("prjName") String key
    );

    /**
     * 查航道预警列表
     *
     * @param rows      rows
     * @param page      page
     * @param startDate startDate
     * @param endDate   endDate
     * @param warnType  warnType
     * @param projectId projectId
     */
    @POST("/AppService?action=queryWarnPrjListDtl")
    @FormUrlEncoded
    Observable<ApiResponse<PagedResult<WarningRecord>>> queryWarnProjectDetails(
            @Field("rows") int rows,
            @Field("page") int page,
            @Field("frWarnDate") String startDate,
            @Field("toWarnDate") String endDate,
            @Field("warnType") String warnType,
            @Field("prjId") String projectId
    );

}
