/*
 * Process-wide singleton that builds one Retrofit client on first use and routes every request
 * through it. The base URL is the first stored service address, and responses are parsed by a Gson
 * that reads numeric flags as booleans. Each public fetch method first makes sure the client
 * exists, then runs the service call on an IO thread, delivers the result on the main thread and
 * unwraps it with ResultMapper. clearClient drops the client so the next call rebuilds it, as
 * happens when ErrorHandlingObserver sends the user back to login.
 */
package cn.com.caldadex.ticwr.network;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import cn.com.caldadex.ticwr.App;
import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.dao.ServiceAddress;
import cn.com.caldadex.ticwr.dao.ServiceAddressManager;
import cn.com.caldadex.ticwr.util.AppUtils;
import cn.com.caldadex.ticwr.util.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile RetrofitClient instance;
    /**
     * One shared Throwable passed to onError whenever no client can be built. It is not an
     * ApiException, so ErrorHandlingObserver shows the generic unknown-error toast.
     */
    private static final Throwable serverAddressError = new Throwable("服务器地址格式错误！");
    /**
     * Null until the first successful build and again after clearClient; it is read without a lock
     * on every request.
     */
    private volatile Retrofit retrofit;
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

    /**
     * Returns the cached client when one exists. It returns null when the stored address is
     * rejected, and ensureClient turns that into an error.
     */
    private Retrofit buildRetrofit() {
        if (this.retrofit == null) {
            synchronized (Retrofit.class) {

                if (this.retrofit == null) {
                    // Connect, read and write each time out after 30 seconds, and OkHttp may retry
                    // a failed connection. Cookies a response sets are kept by PersistentCookieJar
                    // and sent with later requests that its store matches.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .cookieJar(new PersistentCookieJar(App.getInstance().getApplicationContext()))
                            .retryOnConnectionFailure(true)
                            .addInterceptor(new Interceptor() {
                                // every request is sent as a url-encoded form
                                @Override
                                public Response intercept(Interceptor.Chain chain) throws IOException {
                                    // header() replaces any existing Content-Type, including on
                                    // calls that carry no form fields.
                                    return chain.proceed(chain.request().newBuilder()
                                            .header("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                            .build());
                                }
                            })
                            .build();

                    try {
                        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
                        // Registered for both the wrapper and the primitive type because Gson
                        // looks up adapters by exact type. Gson's default boolean parsing fails on
                        // numeric values.
                        gsonBuilder.registerTypeAdapter(Boolean.class, new BooleanDeserializer());
                        gsonBuilder.registerTypeAdapter(boolean.class, new BooleanDeserializer());
                        com.google.gson.Gson gson = gsonBuilder.create();

                        // Only the first stored address is used. One Retrofit cannot accept as a
                        // base URL, such as a URL whose path does not end in "/", throws
                        // IllegalArgumentException, which is caught below.
                        List<ServiceAddress> addresses = ServiceAddressManager.getInstance().loadAll();
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(addresses.isEmpty() ? "" : addresses.get(0).getServiceAddress())
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                                .addConverterFactory(GsonConverterFactory.create(gson))
                                .client(okHttpClient)
                                .build();
                        // The services are made before the client is published, so a thread that
                        // sees the client also sees them.
                        this.initServices(retrofit);
                        this.retrofit = retrofit;
                    } catch (IllegalArgumentException e) {
                        ToastUtils.showRes(R.string.invalid_server_address);
                        this.retrofit = null;
                    }
                }
            }
        }
        return this.retrofit;
    }

    /**
     * Only the client reference is cleared; the next request builds a new OkHttpClient, a new
     * cookie jar, the services and the client again.
     */
    public void clearClient() {
        this.retrofit = null;
    }

    /**
     * Empty until a client has been built, and again after clearClient.
     */
    public String getBaseUrl() {
        if (this.retrofit == null) {
            return "";
        }
        return this.retrofit.baseUrl().toString();
    }

    /**
     * All three service proxies come from the same client, so they share its base URL, cookies and
     * Gson setup.
     */
    private void initServices(Retrofit retrofit) {
        this.apiService = retrofit.create(ApiService.class);
        this.projectService = retrofit.create(ProjectService.class);
        this.warningService = retrofit.create(WarningService.class);
    }

    /**
     * Builds the client if needed. On failure the error goes straight to onError on the calling
     * thread, without onSubscribe, and the caller skips the request.
     */
    private boolean ensureClient(Observer observer) {
        if (this.buildRetrofit() != null) {
            return true;
        } else {
            observer.onError(serverAddressError);
            return false;
        }
    }

    /**
     * Upstream work and disposal run on IO threads. observeOn comes before map, so ResultMapper
     * unwraps on the main thread and anything it throws arrives there as onError. The raw Observer
     * accepts any observer type, so the calls are unchecked.
     */
    private void execute(Observable<?> observable, Observer observer) {
        // noinspection unchecked
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResultMapper())
                .subscribe(observer);
    }

    /**
     * Every public method follows this pattern: ensureClient, then execute the matching service
     * call with the same observer.
     */
    public void login(Observer observer, String username, String password) {
        if (this.ensureClient(observer)) {
            this.execute(this.apiService.login(username, password), observer);
        }
    }

    /**
     * Set together with apiService in initServices, so each is usable only after ensureClient
     * succeeds.
     */
    private WarningService warningService;
    private ProjectService projectService;

    @SuppressWarnings("unchecked")
    public void checkUpdate(Observer observer) {
        if (this.ensureClient(observer)) {
            // Sends the installed app's version name as reported by AppUtils.
            this.execute(this.apiService.checkUpdate(AppUtils.getVersionName(App.getInstance().getApplicationContext())), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectNumTrend(Observer observer, int year) {
        if (this.ensureClient(observer)) {
            this.execute(this.apiService.getProjectNumTrend(year), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchUserNumTrend(Observer observer, int year) {
        if (this.ensureClient(observer)) {
            this.execute(this.apiService.getUserNumTrend(year), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectIndex(Observer observer) {
        if (this.ensureClient(observer)) {
            this.execute(this.apiService.getProjectIndex(), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchCensusUnits(Observer observer) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getCensusUnitProjects(), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectDetail(Observer observer, String eafId) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectDetail(eafId), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectStatistics(Observer observer, String projectId) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectStatistics(projectId), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectUnits(Observer observer, String projectId) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectUnits(projectId), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectList(Observer observer, int page, String unit, String isRealName,
                                 String isSplit, String isAttend, String prjName) {
        if (this.ensureClient(observer)) {
            // Page size is fixed here at 10 rows; callers choose only the page and filters.
            this.execute(this.projectService.getProjectList(10, page, unit, isRealName, isSplit,
                    isAttend, prjName), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectSalary(Observer observer, int page, String projectId, String comId,
                                   String fromYear, String fromMonth, String toYear, String toMonth) {
        if (this.ensureClient(observer)) {
            // Salary pages are 20 rows.
            this.execute(this.projectService.getProjectSalaries(20, page, projectId, comId,
                    fromYear, fromMonth, toYear, toMonth), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectPersonnel(
            Observer observer,
            int page,
            String projectID,
            String companyID,
            String isWorkCont,
            String isTrain,
            String userNamePhone
    ) {
        if (this.ensureClient(observer)) {
            // Also 10 rows per page, like the project list.
            this.execute(this.projectService.getProjectPersonnel(10, page, projectID, companyID, isWorkCont, isTrain, userNamePhone), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchWarnRank(Observer observer, String startDate, String endDate) {
        if (this.ensureClient(observer)) {
            this.execute(this.warningService.queryWarnRank(startDate, endDate), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchProjectAttendance(Observer observer, String projectID, String companyID, String passMonth) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getProjectAttendance(projectID, companyID, passMonth), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchUserAttendance(Observer observer, String userId, String projectId, String comId, String yearMonth) {
        if (this.ensureClient(observer)) {
            this.execute(this.projectService.getUserAttendance(userId, projectId, comId, yearMonth), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchUserSalary(Observer observer, String projectID, String companyID, String userID, String startTime, String endTime) {
        if (this.ensureClient(observer)) {
            // Arguments go in the order project, company, user, then the range, which matches
            // getUserSalaries but not fetchUserAttendance.
            this.execute(this.projectService.getUserSalaries(projectID, companyID, userID, startTime, endTime), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchWarnProjects(Observer observer, int page, String unit, String warnType, String startDate, String endDate, String keyword) {
        if (this.ensureClient(observer)) {
            // Warning project lists use 10 rows per page.
            this.execute(this.warningService.queryWarnProjects(10, page, unit, warnType, startDate, endDate, keyword), observer);
        }
    }

    @SuppressWarnings("unchecked")
    public void fetchWarnProjectDetails(Observer observer, int page, String startDate, String endDate, String warnType, String projectId) {
        if (this.ensureClient(observer)) {
            // Warning details use 20 rows per page.
            this.execute(this.warningService.queryWarnProjectDetails(20, page, startDate, endDate, warnType, projectId), observer);
        }
    }
}
