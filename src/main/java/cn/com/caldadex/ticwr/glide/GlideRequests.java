package cn.com.caldadex.ticwr.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.d;
import com.bumptech.glide.l;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.m;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances.
 */
public class GlideRequests extends l {
    public GlideRequests(e_2 glide, h lifecycle, m treeNode) {
        super(glide, lifecycle, treeNode);
    }

    /**
     * Every request built by this manager is a GlideRequestBuilder, which lets the shortcut
     * methods apply.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> b(
            Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(a, this, resourceClass);
    }

    @Override
    public GlideRequestBuilder<Bitmap> d() {
        return (GlideRequestBuilder<Bitmap>) super.d();
    }

    @Override
    public GlideRequestBuilder<Drawable> c() {
        return (GlideRequestBuilder<Drawable>) super.c();
    }

    @Override
    public GlideRequestBuilder<Drawable> b(Object model) {
        return (GlideRequestBuilder<Drawable>) super.b(model);
    }

    @Override
    protected void a(@NonNull d options) {
        // Plain options are wrapped so chained calls keep the GlideRequestOptions type
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            super.a(new GlideRequestOptions().b(options));
        }
    }
}
