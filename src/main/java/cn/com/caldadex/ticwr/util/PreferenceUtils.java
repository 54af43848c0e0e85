/*
 * Reads and writes single typed values in one private SharedPreferences file, "save_file_name".
 * The runtime class of the value passed in decides which typed getter or putter is used.
 */
package cn.com.caldadex.ticwr.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    /***
     * Acquire the value corresponding to the key
     */
    public static Object get(Context context, String key, Object object) {
        // The default's simple class name picks the getter, so the default must be a boxed
        // Integer, Boolean, String, Float or Long; any other type returns null. If the key was
        // stored under a different type than the default's, the typed getter throws a
        // ClassCastException.
        String type = object.getClass().getSimpleName();
        SharedPreferences share = context.getSharedPreferences("save_file_name", Context.MODE_PRIVATE);

        if ("Integer".equals(type)) {
            return share.getInt(key, (Integer) object);

        } else if ("Boolean".equals(type)) {
            return share.getBoolean(key, (Boolean) object);

        } else if ("String".equals(type)) {
            return share.getString(key, (String) object);

        } else if ("Float".equals(type)) {
            return share.getFloat(key, (Float) object);

        } else if ("Long".equals(type)) {
            return share.getLong(key, (Long) object);

        } else {
            return null;
        }
    }

    /***
     * Save the value corresponding to the key
     */
    public static void put(Context context, String key, Object object) {

        if(object == null){
            //判断object是否为空，如果为空，直接返回。避免抛出NullPointerException。
            return;
        }

        // A value of any other type still opens and applies an editor, but nothing is written.
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("save_file_name",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);

        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);

        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);

        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);

        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);

        }
        // apply updates the in-memory values at once and writes to disk asynchronously, so a
        // following get already sees the new value.
        editor.apply();
    }

}
