/*
 * Returns Glide's request manager cast to GlideRequests, failing otherwise.
 */
package cn.com.caldadex.ticwr.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    public static GlideRequests get(Context context) {
        // A ClassCastException is thrown if Glide hands back a plain RequestManager.
        return (GlideRequests) Glide.with(context);
    }
}
