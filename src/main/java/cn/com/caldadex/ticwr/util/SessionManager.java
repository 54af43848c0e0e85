/*
 * Keeps the login state in preferences. login saves the user as Gson JSON under "user" and sets
 * the "is_login" flag; logout clears the flag and resets the app's session. getUser parses the
 * stored JSON back into a user.
 */
package cn.com.caldadex.ticwr.util;

import cn.com.caldadex.ticwr.App;
import cn.com.caldadex.ticwr.model.LoginUser;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

public class SessionManager {
    public static void login(LoginUser user) {
        saveUser(user);
        // The flag is set only after the user has been saved, so isLoggedIn does not turn true
        // before user data is stored.
        PreferenceUtils.put(App.getInstance().getApplicationContext(), "is_login", true);
    }

    public static void logout() {
        // Only the flag changes here; the stored user JSON stays in preferences.
        PreferenceUtils.put(App.getInstance().getApplicationContext(), "is_login", false);
        App.getInstance().resetSession();
    }

    public static boolean isLoggedIn() {
        return (Boolean) PreferenceUtils.get(App.getInstance().getApplicationContext(), "is_login", false);
    }

    private static void saveUser(LoginUser user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        PreferenceUtils.put(App.getInstance().getApplicationContext(), "user", json);
        // The login name is also passed to the analytics profile sign-in and set as the crash
        // reporter's user id.
        com.umeng.analytics.MobclickAgent.onProfileSignIn(user.getLoginName());
        CrashReport.setUserId(user.getLoginName());
    }

    public static LoginUser getUser() {
        try {
            Gson gson = new Gson();
            // With nothing stored, the default is "", for which Gson returns null, so callers must
            // handle a null user.
            String userJson = (String) PreferenceUtils.get(App.getInstance().getApplicationContext(), "user", "");
            return gson.fromJson(userJson, LoginUser.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUserIdentity() {
        try {
            // With no stored user, getUser returns null and this call throws; the exception is
            // caught and "" is returned.
            return getUser().getLoginName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
