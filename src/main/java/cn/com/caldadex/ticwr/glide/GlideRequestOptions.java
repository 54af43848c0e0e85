package cn.com.caldadex.ticwr.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.c.b.h;
import com.bumptech.glide.c.d.a.k;
import com.bumptech.glide.c.j;
import com.bumptech.glide.c.n;
import com.bumptech.glide.f.d;
import com.bumptech.glide.i;

/**
 * Request options whose chained calls keep returning this type.
 */
public final class GlideRequestOptions extends d {
    @Override
    public GlideRequestOptions b(float sizeMultiplier) {
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions b(h diskCacheStrategy) {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions b(i priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    @Override
    public GlideRequestOptions d(int resourceId) {
        return (GlideRequestOptions) super.d(resourceId);
    }

    @Override
    public GlideRequestOptions c(int resourceId) {
        return (GlideRequestOptions) super.c(resourceId);
    }

    @Override
    public GlideRequestOptions b(boolean skip) {
        return (GlideRequestOptions) super.b(skip);
    }

    @Override
    public GlideRequestOptions b(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    @Override
    public GlideRequestOptions b(com.bumptech.glide.c.h format) {
        return (GlideRequestOptions) super.b(format);
    }

    @Override
    public GlideRequestOptions n() {
        return (GlideRequestOptions) super.n();
    }

    /**
     * clone returns the result of n(), so clone gives back a GlideRequestOptions as well.
     */
    @Override
    public Object clone() {
        return n();
    }

    @Override
    public <T> GlideRequestOptions b(j<T> option, T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    @Override
    public GlideRequestOptions b(Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @Override
    public GlideRequestOptions b(k downsampleStrategy) {
        return (GlideRequestOptions) super.b(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public GlideRequestOptions l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public GlideRequestOptions k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public GlideRequestOptions j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    public GlideRequestOptions d(n<Bitmap> transformation) {
        return (GlideRequestOptions) super.d(transformation);
    }

    @Override
    public GlideRequestOptions c(n<Bitmap> transformation) {
        return (GlideRequestOptions) super.c(transformation);
    }

    @Override
    public <T> GlideRequestOptions b(Class<T> resourceClass, n<T> transformation) {
        return (GlideRequestOptions) super.b(resourceClass, transformation);
    }

    @Override
    public GlideRequestOptions b(d o) {
        return (GlideRequestOptions) super.b(o);
    }

    @Override
    public GlideRequestOptions i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }
}
