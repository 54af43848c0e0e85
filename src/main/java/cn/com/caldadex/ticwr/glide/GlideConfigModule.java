package cn.com.caldadex.ticwr.glide;

import android.content.Context;

import com.bumptech.glide.c.b.b.g;
import com.bumptech.glide.f_2;

/**
 * Glide module that sets up the image loader for this app.
 */
public final class GlideConfigModule extends com.bumptech.glide.d.a_2 {
    @Override
    public void a(Context context, f_2 builder) {
        // 100 MB cache
        builder.a(new g(100 * 1024 * 1024));
    }

    @Override
    public boolean a() {
        return false;
    }
}
