package cn.com.caldadex.ticwr.network;

import a.a.o;

import b.ac;
import b.u;
import b.x;

import cn.com.caldadex.ticwr.App;
import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.util.AppUtils;
import cn.com.caldadex.ticwr.util.ToastUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static volatile RetrofitClient instance;
    private static final Throwable serverAddressError = new Throwable("服务器地址格式错误！");
    private Retrofit retrofit;
    private ApiService apiService;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private Retrofit buildRetrofit() {
        if (this.retrofit == null) {
            synchronized (Retrofit.class) {

                if (this.retrofit == null) {
                    x okHttpClient = new x.a_2()
                            .a(30, TimeUnit.SECONDS)
                            .b(30, TimeUnit.SECONDS)
                            .c(30, TimeUnit.SECONDS)
                            .a(new PersistentCookieJar(App.getInstance().getApplicationContext()))
                            .a(true)
                            .a(new u() {
                                // every request is sent as a url-encoded form
                                @Override
                                public ac intercept(u.a_2 chain) throws IOException {
                                    return chain.a(chain.a().e()
                                            .a("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                            .a());
                                }
                            })
                            .a();

                    try {
                        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
                        gsonBuilder.a(Boolean.class, new BooleanDeserializer());
                        gsonBuilder.a(boolean.class, new BooleanDeserializer());
                        com.google.gson.Gson gson = gsonBuilder.a();

                        this.retrofit = new Retrofit.Builder()
                                .baseUrl("http://api.example")
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .addConverterFactory(GsonConverterFactory.create(gson))
                                .client(okHttpClient)
                                .build();
                        this.initServices();
                    } catch (IllegalArgumentException e) {
                        ToastUtils.show(R.string.invalid_server_address);
                        this.retrofit = null;
                    }
                }
            }
        }
        return this.retrofit;
    }

    public void clearClient() {
        this.retrofit = null;
    }

    public String getBaseUrl() {
        if (this.retrofit == null) {
            return "";
        }
        return this.retrofit.baseUrl().toString();
    }

    private void initServices() {
        this.apiService = this.retrofit.create(ApiService.class);
        this.projectService = this.retrofit.create(ProjectService.class);
        this.statisticsService = this.retrofit.create(ApiService2.class);
    }

    private boolean ensureClient(a.a.u observer) {
        if (this.buildRetrofit() != null) {
            return true;
        } else {
            observer.onError(serverAddressError);
            return false;
        }
    }

    private void execute(o<?> observable, a.a.u observer) {
        // noinspection unchecked
        observable.subscribeOn(a.a.k.a_2.b())
                .unsubscribeOn(a.a.k.a_2.b())
                .observeOn(a.a.a.b.a_2.a())
                .map(new ResultMapper())
                .subscribe(observer);
    }

    public void login(a.a.u observer, String username, String password) {
        if (this.ensureClient(observer)) {
            this.execute(this.apiService.login(username, password), observer);
        }
    }

    private ApiService2 statisticsService;
    private ProjectService projectService;

    @SuppressWarnings("unchecked")
    public void checkUpdate(a.a.u observer) {
        if (this.ensureClient(observer)) {
            this.execute(this.apiService.checkUpdate(AppUtils.getVersionName(App.getInstance().getApplicationContext())), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectNumTrend(a.a.u observer, int year) {
        if (this.ensureClient(observer)) {
            this.execute(this.apiService.getProjectNumTrend(year), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchUserNumTrend(a.a.u observer, int year) {
        if (this.ensureClient(observer)) {
            this.execute(this.apiService.getUserNumTrend(year), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectIndex(a.a.u observer) {
        if (this.ensureClient(observer)) {
            this.execute(this.apiService.getProjectIndex(), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchCensusUnits(a.a.u observer) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getCensusUnitProjects(), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectDetail(a.a.u observer, String eafId) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectDetail(eafId), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectStatistics(a.a.u observer, String projectId) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectStatistics(projectId), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectUnits(a.a.u observer, String projectId) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectUnits(projectId), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectList(a.a.u observer, int page, String unit, String isRealName,
                                 String isSplit, String isAttend, String prjName) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectList(10, page, unit, isRealName, isSplit,
                    isAttend, prjName), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectSalary(a.a.u observer, int page, String projectId, String comId,
                                   String fromYear, String fromMonth, String toYear, String toMonth) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectSalaries(20, page, projectId, comId,
                    fromYear, fromMonth, toYear, toMonth), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectPersonnel(
            a.a.u observer,
            int page,
            String projectID,
            String companyID,
            String isWorkCont,
            String isTrain,
            String userNamePhone
    ) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectPersonnel(10, page, projectID, companyID, isWorkCont, isTrain, userNamePhone), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchUserStatistics(a.a.u observer, String projectID, String companyID) {
        if (this.ensureClient(observer)) {
            this.execute(this.statisticsService.queryWarnRank(projectID, companyID), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectAttendance(a.a.u observer, String projectID, String companyID, String passMonth) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectAttendance(projectID, companyID, passMonth), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchUserAttendance(a.a.u observer, String cwr_userid, String cwr_prjid, String cwr_comid, String year_month) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getUserAttendance(cwr_userid, cwr_prjid, cwr_comid, year_month), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchUserSalary(a.a.u observer, String projectID, String companyID, String userID, String startTime, String endTime) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getUserSalaries(projectID, companyID, userID, startTime, endTime), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchStatisticsPage(a.a.u observer, int page, String prjName, String zgdw, String isWorkCont, String isTrain, String userNamePhone) {
        if (this.ensureClient(observer)) {
            this.execute(this.statisticsService.queryWarnProjects(10, page, prjName, zgdw, isWorkCont, isTrain, userNamePhone), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchStatisticsList(a.a.u observer, int page, String prjName, String zgdw, String passMonth, String filter) {
        if (this.ensureClient(observer)) {
            this.execute(this.statisticsService.queryWarnProjectDetails(20, page, prjName, zgdw, passMonth, filter), observer);
        }
    }
}
