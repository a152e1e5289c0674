package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import e.b.a.n.m;

public class AppRequestManager extends e.b.a.i_2 {
    public AppRequestManager(e.b.a.c_2 loader, e.b.a.n.h_2 lifecycle, m node, Context context) {
        super(loader, lifecycle, node, context);
    }

    /**
     * Every builder this manager creates is an AppRequestBuilder. That is what lets the casts in
     * j, k and the load methods hold.
     */
    public e.b.a.h_2 i(Class cls) {
        return new AppRequestBuilder(this.c, this, cls, this.d_4);
    }

    /**
     * Starts a Bitmap builder and applies the shared options e.b.a.i_2.n through D_2.
     */
    public e.b.a.h_2 j() {
        return (AppRequestBuilder) i(Bitmap.class).D_2(e.b.a.i_2.n);
    }

    /**
     * The cast holds only if super.k() returns an AppRequestBuilder.
     */
    public e.b.a.h_2 k() {
        return (AppRequestBuilder) super.k();
    }

    public AppRequestBuilder<Drawable> loadModel(Object obj) {
        e.b.a.h_2 builder = k();
        builder.I(obj);
        return (AppRequestBuilder) builder;
    }

    public AppRequestBuilder<Drawable> loadString(String str) {
        e.b.a.h_2 builder = k();
        builder.J(str);
        return (AppRequestBuilder) builder;
    }

    /**
     * Options of another type are copied into a new AppRequestOptions, so the superclass always
     * receives the subclass type. An AppRequestOptions instance passes through without a copy.
     */
    public void o(e.b.a.q.e_2 options) {
        if (!(options instanceof AppRequestOptions)) {
            options = new AppRequestOptions().applyOptions(options);
        }
        super.o(options);
    }
}
