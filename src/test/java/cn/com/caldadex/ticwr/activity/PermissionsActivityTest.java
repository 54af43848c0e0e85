/*
 * Checks the screen that asks for write access to external storage. Login sends the user there
 * while the permission is missing, and the screen closes once the permission is granted. answer
 * feeds results straight into onRequestPermissionsResult. The shadow package manager decides
 * whether a rationale is due, which lets the tests reach the rationale dialog, a plain refusal and
 * the never-ask-again case.
 */
package cn.com.caldadex.ticwr.activity;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.caldadex.ticwr.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void answer(PermissionsActivity activity, int result) {
        // The callback is called directly, as the system would after its dialog, with one
        // permission and one result.
        activity.onRequestPermissionsResult(0, new String[]{STORAGE}, new int[]{result});
    }

    @Test
    public void lackingStorageOpensPermissionScreenWhichLeavesOnceAllowed() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(PermissionsActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        PermissionsActivity activity = Robolectric.setupActivity(PermissionsActivity.class);
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted on the shadow first, so the package state agrees with the
        // granted result.
        shadowOf(app).grantPermissions(STORAGE);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalRationaleAndNeverAskAgain() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        PermissionsActivity activity = Robolectric.setupActivity(PermissionsActivity.class);
        // with a rationale due, the screen explains before asking
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the rationale is what sends the actual request. Idling lets the request run
        // before it is checked.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denial while a rationale is still due shows the denied toast and keeps the screen
        // open.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Once no rationale is due, a denial brings up a second dialog that is a different object
        // from the rationale one, and the screen stays open.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog neverAsk = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(neverAsk != rationale && neverAsk.isShowing());
        assertFalse(activity.isFinishing());
    }
}
