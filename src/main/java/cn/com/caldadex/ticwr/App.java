/*
 * Application subclass that publishes itself as a static singleton and, in onCreate, sets up
 * utilities, crash reporting, usage analytics and logging in that order. It also owns a lazily
 * opened database session for stored service addresses and an in-memory session flag. Other code
 * reaches these through getInstance, which returns null until onCreate has run.
 */
package cn.com.caldadex.ticwr;

import android.app.Application;

import cn.com.caldadex.ticwr.dao.ServiceAddressDaoMaster;
import cn.com.caldadex.ticwr.dao.ServiceAddressDaoSession;
import cn.com.caldadex.ticwr.util.AppUtils;
import cn.com.caldadex.ticwr.util.SessionManager;
import cn.com.caldadex.ticwr.util.UnitCache;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;

public class App extends Application {
    private static App instance;
    /**
     * Kept only in memory, so it is false again on every process start.
     */
    private boolean sessionValid = false;
    private ServiceAddressDaoSession database;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initServices so that anything called during setup can already reach the
        // app through getInstance.
        instance = this;
        initServices();
    }

    private void initServices() {
        AppUtils.init();
        initCrashReport();
        initAnalytics();
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder().tag("AppLog")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(config) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Always false, so this adapter prints nothing and Logger calls produce no output.
                return false;
            }
        });
    }

    private void initCrashReport() {
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext());
        // Crash reports are tagged with the identity SessionManager holds at startup.
        CrashReport.setUserId(SessionManager.getUserIdentity());
        CrashReport.startCrashReport();
    }

    private void initAnalytics() {
        com.umeng.analytics.MobclickAgent.setDebugMode(false);
        com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(false);
        com.umeng.analytics.MobclickAgent.enableEncrypt(true);
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        // Signs the analytics profile in with the same identity.
        com.umeng.analytics.MobclickAgent.onProfileSignIn(SessionManager.getUserIdentity());
    }

    /**
     * The first call opens "ticwr-db" through the upgrade helper; later calls reuse that session.
     */
    public ServiceAddressDaoSession getDatabase() {
        if (database == null) {
            ServiceAddressDaoMaster.ServiceAddressUpgradeHelper helper =
                    new ServiceAddressDaoMaster.ServiceAddressUpgradeHelper(this, "ticwr-db");
            database = new ServiceAddressDaoMaster(helper.getWritableDatabase()).newSession();
        }
        return database;
    }

    public boolean isSessionValid() {
        return sessionValid;
    }

    public void setSessionValid(boolean sessionValid) {
        this.sessionValid = sessionValid;
    }

    public void resetSession() {
        // Clears the unit cache; sessionValid changes only through setSessionValid.
        UnitCache.clear();
    }
}
