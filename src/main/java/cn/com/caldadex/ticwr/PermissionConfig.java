/*
 * Holds the permission list, currently only external storage write access.
 */
package cn.com.caldadex.ticwr;

import android.Manifest;

public interface PermissionConfig {
    /**
     * 存储权限
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
