/*
 * Drives the runtime request for write access to external storage on behalf of a
 * PermissionsActivity, and reports the outcome through the activity's callbacks onStorageGranted,
 * onStorageDenied, onNeverAskAgain and onShowRationale. requestStoragePermission starts the flow.
 * The activity must forward its permission results to onRequestPermissionsResult, which matches
 * them by the same request code 0. When a rationale is due, the activity receives a
 * PermissionRequest: proceed sends the system request again and cancel reports a denial.
 */
package cn.com.caldadex.ticwr.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 动态获取存储权限的辅助类
 */
final class StoragePermissionHelper {
    /**
     * This single permission is both checked and requested, and the results are verified against
     * this same array.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * When permission is already held this calls onStorageGranted; otherwise it shows the
     * rationale if the system asks for one, or requests directly with request code 0.
     */
    static void requestStoragePermission(PermissionsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.onStorageGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            target.onShowRationale(new StoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 0);
        }
    }

    /**
     * Results with any code other than 0 are ignored, so any other request made by this activity
     * needs a different code.
     */
    static void onRequestPermissionsResult(PermissionsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Granted calls onStorageGranted; a refusal with no rationale left means the user
                // chose never to ask again.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStorageGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onNeverAskAgain();
                } else {
                    target.onStorageDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class StoragePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that an open rationale prompt does not keep the activity alive; once the
         * activity is collected, proceed and cancel do nothing.
         */
        private final WeakReference<PermissionsActivity> activityRef;

        private StoragePermissionRequest(PermissionsActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionsActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 0);
        }

        @Override
        public void cancel() {
            PermissionsActivity target = activityRef.get();
            if (target == null) return;
            target.onStorageDenied();
        }
    }
}
