/*
 * Glide request manager whose builders and stored options are the app's subclasses, so the load
 * methods here hand back AppRequestBuilder chains. The as factory creates the builders, and
 * asBitmap, asDrawable and the load methods route through it. setRequestOptions converts incoming
 * options before storing them.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide loader, Lifecycle lifecycle, RequestManagerTreeNode node, Context context) {
        super(loader, lifecycle, node, context);
    }

    /**
     * Every builder this manager creates is an AppRequestBuilder. That is what lets the casts in
     * asBitmap, asDrawable and the load methods hold.
     */
    @Override
    public <R> AppRequestBuilder<R> as(Class<R> cls) {
        return new AppRequestBuilder<>(glide, this, cls, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(Object obj) {
        // Drawable is the decode target here, so load and its aliases yield
        // AppRequestBuilder<Drawable>.
        return asDrawable().load(obj);
    }

    @Override
    public AppRequestBuilder<Drawable> load(String str) {
        return asDrawable().load(str);
    }

    public AppRequestBuilder<Drawable> loadModel(Object obj) {
        return load(obj);
    }

    public AppRequestBuilder<Drawable> loadString(String str) {
        return load(str);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options already of the subclass type are stored as they are; anything else is copied
        // into a fresh AppRequestOptions, so the stored options always have the subclass type.
        if (!(options instanceof AppRequestOptions)) {
            options = new AppRequestOptions().applyOptions(options);
        }
        super.setRequestOptions(options);
    }
}
