/*
 * Creates and immediately shows a spinner progress dialog whose message comes from a string
 * resource.
 */
package cn.com.caldadex.ticwr.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {
    public static ProgressDialog showProgressDialog(Context context, int resId) {
        ProgressDialog pd = new ProgressDialog(context);
        // Neither the back press nor an outside tap can close it, so the caller must keep the
        // returned dialog and dismiss it.
        pd.setCancelable(false);
        pd.setMessage(context.getString(resId));
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.show();
        return pd;
    }
}
