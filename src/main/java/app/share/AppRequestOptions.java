/*
 * Request options whose setters return AppRequestOptions instead of RequestOptions, so option
 * chains keep the narrow type. Each method calls the superclass method of the same name and casts
 * the result. AppRequestManager uses applyOptions to convert the options it stores into this type.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every setter is final inside a final class. clone is the only member shown without final; it
 * keeps this type on copies because it relies on the superclass clone returning the same runtime
 * class.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
  public final AppRequestOptions useAnimationPool(boolean enabled) {
    return (AppRequestOptions) super.useAnimationPool(enabled);
  }

  public final AppRequestOptions apply(BaseRequestOptions<?> options) {
    return (AppRequestOptions) super.apply(options);
  }

  /**
   * After autoClone, later mutating calls work on copies instead of this object. The cast still
   * holds because those copies come from clone.
   */
  public final AppRequestOptions autoClone() {
    return (AppRequestOptions) super.autoClone();
  }

  public AppRequestOptions clone() {
    return (AppRequestOptions) super.clone();
  }

  public final AppRequestOptions decode(Class<?> cls) {
    return (AppRequestOptions) super.decode(cls);
  }

  public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
    return (AppRequestOptions) super.diskCacheStrategy(cacheStrategy);
  }

  public final AppRequestOptions downsample(DownsampleStrategy downsampling) {
    return (AppRequestOptions) super.downsample(downsampling);
  }

  public final AppRequestOptions error(int resId) {
    return (AppRequestOptions) super.error(resId);
  }

  public final AppRequestOptions error(Drawable drawable) {
    return (AppRequestOptions) super.error(drawable);
  }

  /**
   * After lock, the options are shared, and later changes throw instead of mutating them;
   * autoClone is the variant that makes copies instead of throwing.
   */
  public final AppRequestOptions lock() {
    return (AppRequestOptions) super.lock();
  }

  public final AppRequestOptions optionalCenterCrop() {
    return (AppRequestOptions) super.optionalCenterCrop();
  }

  public final AppRequestOptions optionalCenterInside() {
    return (AppRequestOptions) super.optionalCenterInside();
  }

  public final AppRequestOptions optionalFitCenter() {
    return (AppRequestOptions) super.optionalFitCenter();
  }

  public final AppRequestOptions override(int width, int height) {
    return (AppRequestOptions) super.override(width, height);
  }

  public final AppRequestOptions placeholder(int resId) {
    return (AppRequestOptions) super.placeholder(resId);
  }

  public final AppRequestOptions placeholder(Drawable drawable) {
    return (AppRequestOptions) super.placeholder(drawable);
  }

  public final AppRequestOptions priority(Priority priority) {
    return (AppRequestOptions) super.priority(priority);
  }

  public final <Y> AppRequestOptions set(Option<Y> option, Y value) {
    return (AppRequestOptions) super.set(option, value);
  }

  public final AppRequestOptions signature(Key key) {
    return (AppRequestOptions) super.signature(key);
  }

  public final AppRequestOptions skipMemoryCache(boolean skip) {
    return (AppRequestOptions) super.skipMemoryCache(skip);
  }

  public final AppRequestOptions transform(Transformation<Bitmap> transformation) {
    return (AppRequestOptions) super.transform(transformation);
  }

    /**
     * A public, subclass-typed entry to apply. AppRequestManager.setRequestOptions uses it to copy
     * arbitrary options into a fresh AppRequestOptions.
     */
    public AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
        // Merges into this instance and returns it, so new AppRequestOptions().applyOptions(x)
        // yields a fresh object with x's settings while x itself is only read.
        return (AppRequestOptions) super.apply(options);
    }
}
