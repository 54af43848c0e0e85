/*
 * Retrofit interface for project data: the unit tree, project details, statistics, the units on a
 * project, paged lists of projects, salaries and personnel, project attendance, and per-user
 * attendance and salary. Every call posts form fields to one endpoint with the action in the query
 * string. Each returns an Observable of the wrapped response, which RetrofitClient unwraps.
 */
package cn.com.caldadex.ticwr.network;

import io.reactivex.Observable;

import cn.com.caldadex.ticwr.model.ApiResponse;
import cn.com.caldadex.ticwr.model.AttendanceReport;
import cn.com.caldadex.ticwr.model.AttendanceSummary;
import cn.com.caldadex.ticwr.model.AttendanceSalaryReport;
import cn.com.caldadex.ticwr.model.CompanyOption;
import cn.com.caldadex.ticwr.model.MonthlyAttendance;
import cn.com.caldadex.ticwr.model.MonthlySalary;
import cn.com.caldadex.ticwr.model.PagedResult;
import cn.com.caldadex.ticwr.model.Personnel;
import cn.com.caldadex.ticwr.model.Project;
import cn.com.caldadex.ticwr.model.ProjectDetail;
import cn.com.caldadex.ticwr.model.UnitTreeItem;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface ProjectService {

    /**
     * Takes no fields, so the body is empty.
     */
    @POST("/AppService?action=censusUnitProject")
    Observable<ApiResponse<PagedResult<UnitTreeItem>>> getCensusUnitProjects();

    @FormUrlEncoded
    @POST("/AppService?action=projectDetail")
    Observable<ApiResponse<ProjectDetail>> getProjectDetail(@Field("eafId") String eafId);

    /**
     * The project id is sent as cwr_prjid here but as prjId in the salary and attendance lists, so
     * each action needs its own field name for the same id.
     */
    @FormUrlEncoded
    @POST("/AppService?action=statisticsOfProject")
    Observable<ApiResponse<AttendanceSalaryReport>> getProjectStatistics(
            @Field("cwr_prjid") String projectId
    );

    @FormUrlEncoded
    @POST("/AppService?action=queryProjUnits")
    Observable<ApiResponse<ArrayList<CompanyOption>>> getProjectUnits(
            @Field("cwr_prjid") String projectId
    );

    /**
     * rows is the page size and page the page number; RetrofitClient always passes 10 rows.
     * Retrofit leaves out any Field whose value is null, so a null filter is simply not sent.
     */
    @FormUrlEncoded
    @POST("/AppService?action=prjList")
    Observable<ApiResponse<PagedResult<Project>>> getProjectList(
            @Field("rows") int rows,
            @Field("page") int page,
            @Field("zgdw") String unit,
            @Field("isRealName") String isRealName,
            @Field("isSplit") String isSplit,
            @Field("isAttend") String isAttend,
            @Field("prjName") String prjName
    );

    /**
     * RetrofitClient requests 20 rows per page here. The range is sent as separate year and month
     * strings for its start and end.
     */
    @FormUrlEncoded
    @POST("/AppService?action=prjSalaryList")
    Observable<ApiResponse<PagedResult<MonthlySalary>>> getProjectSalaries(
            @Field("rows") int rows,
            @Field("page") int page,
            @Field("prjId") String projectId,
            @Field("comId") String comId,
            @Field("frYear") String fromYear,
            @Field("frMonth") String fromMonth,
            @Field("toYear") String toYear,
            @Field("toMonth") String toMonth
    );

    /**
     * Takes no rows or page fields; passMonth selects the month.
     */
    @FormUrlEncoded
    @POST("/AppService?action=prjAtteList")
    Observable<ApiResponse<AttendanceReport>> getProjectAttendance(
            @Field("prjId") String projectId,
            @Field("comId") String comId,
            @Field("passMonth") String passMonth
    );

    @FormUrlEncoded
    @POST("/AppService?action=attendanceOfUser")
    Observable<ApiResponse<AttendanceSummary>> getUserAttendance(
            @Field("cwr_userid") String userId,
            @Field("cwr_prjid") String projectId,
            @Field("cwr_comid") String comId,
            @Field("year_month") String yearMonth
    );

    /**
     * The argument order is project, company, user, unlike getUserAttendance, which takes the user
     * first.
     */
    @FormUrlEncoded
    @POST("/AppService?action=salaryOfUser")
    Observable<ApiResponse<ArrayList<MonthlyAttendance>>> getUserSalaries(
            @Field("cwr_prjid") String projectId,
            @Field("cwr_comid") String comId,
            @Field("cwr_userid") String userId,
            @Field("start_time") String fromMonth,
            @Field("end_time") String toMonth
    );

    /**
     * Returns a plain ArrayList rather than a PagedResult; RetrofitClient passes 10 rows.
     */
    @FormUrlEncoded
    @POST("/AppService?action=queryProjPersons")
    Observable<ApiResponse<ArrayList<Personnel>>> getProjectPersonnel(
            @Field("rows") int rows,
            @Field("page") int page,
            @Field("cwr_prjid") String projectId,
            @Field("cwr_comid") String companyId,
            @Field("isWorkCont") String isWorkCont,
            @Field("isTrain") String isTrain,
            @Field("userNamePhone") String userNamePhone
    );


}
