package cn.com.caldadex.ticwr;

import android.app.Application;
import android.content.Context;

import cn.com.caldadex.ticwr.dao.ServiceAddressDaoMaster;
import cn.com.caldadex.ticwr.dao.ServiceAddressDaoSession;
import cn.com.caldadex.ticwr.util.AppUtils;
import cn.com.caldadex.ticwr.util.SessionManager;
import cn.com.caldadex.ticwr.util.UnitCache;

import com.a.a.f;
import com.a.a.h;
import com.tencent.bugly.crashreport.CrashReport;

public class App extends Application {
    private static App instance;
    private boolean sessionValid = false;
    private ServiceAddressDaoSession database;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initServices();
    }

    private void initServices() {
        AppUtils.init();
        initCrashReport();
        initLogging();
        h config = h.a().a("AppLog")
                .a();
        f.a(new com.a.a.a_2(config) {
            @Override
            public boolean a(int priority, String tag) {
                return false;
            }
        });
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        // 初始化Bugly
        CrashReport.initCrashReport(context);
        CrashReport.setUserId(SessionManager.getUserId());
        CrashReport.startCrashReport();
    }

    private void initLogging() {
        com.b.a.b_2.d(false);
        com.b.a.b_2.c(false);
        com.b.a.b_2.a(true);
        com.b.a.b_2.b(false);
        com.b.a.b_2.c(SessionManager.getUserId());
    }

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
        UnitCache.clear();
    }
}
