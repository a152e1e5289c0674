/*
 * Narrows Glide's request builder so each chained option call returns this subclass instead of the
 * base type. Each method calls the superclass method of the same name and casts the result. This
 * lets a chain started by AppRequestManager keep going into loadModel, which only this class
 * declares. Every cast depends on the superclass returning an object of the same runtime class,
 * either this builder or a copy made through clone.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the resource type the request finally delivers, such as Bitmap or Drawable, and
 * it is fixed by the class passed to the constructor.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Without this covariant override, a chain like load(url).useAnimationPool(true).loadModel(id)
   * would stop compiling after the first call, because the base return type has no loadModel.
   */
  public AppRequestBuilder<TranscodeType> useAnimationPool(boolean enabled) {
    return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(enabled);
  }

  public AppRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
    return (AppRequestBuilder<TranscodeType>) super.addListener(listener);
  }

  /**
   * Accepts any BaseRequestOptions, including plain RequestOptions, and still returns this
   * subclass, so a shared option set can be applied in the middle of a chain.
   */
  public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
    return (AppRequestBuilder<TranscodeType>) super.apply(options);
  }

  /**
   * The two load overloads mirror the base class, so a String argument resolves to the String
   * overload rather than falling back to load(Object).
   */
  public AppRequestBuilder<TranscodeType> load(Object obj) {
    return (AppRequestBuilder<TranscodeType>) super.load(obj);
  }

  public AppRequestBuilder<TranscodeType> load(String str) {
    return (AppRequestBuilder<TranscodeType>) super.load(str);
  }

  public AppRequestBuilder<TranscodeType> centerCrop() {
    return (AppRequestBuilder<TranscodeType>) super.centerCrop();
  }

  public AppRequestBuilder<TranscodeType> decode(Class<?> cls) {
    return (AppRequestBuilder<TranscodeType>) super.decode(cls);
  }

  public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampling) {
    return (AppRequestBuilder<TranscodeType>) super.downsample(downsampling);
  }

  public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
    return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }

  public AppRequestBuilder<TranscodeType> optionalCenterInside() {
    return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  public AppRequestBuilder<TranscodeType> optionalFitCenter() {
    return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
  }

  public AppRequestBuilder<TranscodeType> override(int width, int height) {
    return (AppRequestBuilder<TranscodeType>) super.override(width, height);
  }

  public AppRequestBuilder<TranscodeType> priority(Priority priority) {
    return (AppRequestBuilder<TranscodeType>) super.priority(priority);
  }

  /**
   * Generic over the option's value type Y, so the compiler checks that value matches the Option
   * it is stored under.
   */
  public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
    return (AppRequestBuilder<TranscodeType>) super.set(option, value);
  }

  public AppRequestBuilder<TranscodeType> signature(Key key) {
    return (AppRequestBuilder<TranscodeType>) super.signature(key);
  }

  public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
    return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
  }

    /**
     * All four arguments go straight to the superclass. AppRequestManager.as supplies its own
     * loader and context here.
     */
    public AppRequestBuilder(Glide loader, RequestManager manager, Class<TranscodeType> cls, Context context) {
        super(loader, manager, cls, context);
    }

    /**
     * The cast keeps the generic type on copies.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int resId) {
        return (AppRequestBuilder<TranscodeType>) super.error(resId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.error(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(resId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    // The drawable shown while loading, under the name the rental previews call.
    public AppRequestBuilder<TranscodeType> loadModel(int resId) {
        // Goes through the overridden placeholder(int) rather than super, so the result already
        // has this subclass type and needs no cast here.
        return placeholder(resId);
    }

    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }
}
