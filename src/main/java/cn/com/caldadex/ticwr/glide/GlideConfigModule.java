/*
 * Configures the app's Glide instance with a least-recently-used memory cache of 104,857,600 bytes
 * (100 × 1024 × 1024) and turns off module discovery from the manifest.
 */
package cn.com.caldadex.ticwr.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

@GlideModule
public final class GlideConfigModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 100 MB cache
        builder.setMemoryCache(new LruResourceCache(100 * 1024 * 1024));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
