/*
 * A full-screen gate that asks for storage permission as soon as it is created, and again each
 * time its button is pressed. It passes the system's answer to StoragePermissionHelper, which
 * calls back into the four package-private methods below. A grant closes the screen. A rationale
 * lets the user proceed or cancel. A denial shows a toast and leaves the screen open for another
 * try. Never-ask-again offers the app's settings page.
 */
package cn.com.caldadex.ticwr.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.util.ToastUtils;

import permissions.dispatcher.PermissionRequest;

// asks for storage access, which every other screen needs, through StoragePermissionHelper
public class PermissionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        findViewById(R.id.permission_request).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoragePermissionHelper.requestStoragePermission(PermissionsActivity.this);
            }
        });
        // The request is made at once, so the button is only needed after a refusal.
        StoragePermissionHelper.requestStoragePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the grant results are forwarded; the permissions array is not
        // passed on.
        StoragePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so pressing back
        // cannot get past this screen.
        moveTaskToBack(true);
    }

    // the helper's call once access is held: back to the screen that asked
    void onStorageGranted() {
        finish();
    }

    void onShowRationale(final PermissionRequest request) {
        // The dialog cannot be dismissed without choosing, so the pending request is always either
        // proceeded or cancelled.
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_rationale)
                .setPositiveButton(R.string.permission_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.permission_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    void onStorageDenied() {
        // The screen stays open, so the user can press the request button again.
        ToastUtils.showRes(R.string.permission_denied);
    }

    void onNeverAskAgain() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_never_ask)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package scheme with getPackageName opens this app's own details
                        // page, where the permission can be switched on by hand.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                })
                .show();
    }
}
