package app.share;

import android.content.Context;
import android.graphics.drawable.Drawable;

import e.b.a.m.m;
import e.b.a.m.n;
import e.b.a.m.s;
import e.b.a.m.u.k_2;
import e.b.a.m.w.c.l_2;

import java.util.ArrayList;

/**
 * Each override casts the superclass result to AppRequestBuilder. The cast holds only while the
 * superclass returns this builder or a copy of the same class.
 */
public class AppRequestBuilder<TranscodeType> extends e.b.a.h_2<TranscodeType> implements Cloneable {
  public e.b.a.q.a B(boolean enabled) {
    return (AppRequestBuilder) super.B(enabled);
  }

  /**
   * A null listener is ignored. The list is created on the first non-null listener. Duplicates are
   * appended again, so the same listener can be registered twice.
   */
  public e.b.a.h_2 C(e.b.a.q.d_2 listener) {
        if (listener != null) {
            if (this.I == null) {
                this.I = new ArrayList();
            }
            this.I.add(listener);
        }
        return this;
    }

  public e.b.a.h_2 D_2(e.b.a.q.a options) {
    return (AppRequestBuilder) super.D_2(options);
  }

  public e.b.a.h_2 I(Object obj) {
    this.H = obj;
    this.K = true;
    return this;
  }

  public e.b.a.h_2 J(String str) {
    this.H = str;
    this.K = true;
    return this;
  }

  /**
   * Passes l_2.c and a new i_2 to z, and returns the result as a builder for chaining.
   */
  public AppRequestBuilder<TranscodeType> centerCrop() {
    return (AppRequestBuilder) this.z(l_2.c, new e.b.a.m.w.c.i_2());
  }

  /**
   * Forwards to D_2 rather than super.b, so both entry points apply options the same way.
   */
  public e.b.a.q.a b(e.b.a.q.a options) {
    return (AppRequestBuilder) super.D_2(options);
  }

  public e.b.a.q.a e(Class cls) {
    return (AppRequestBuilder) super.e(cls);
  }

  public e.b.a.q.a f(k_2 cacheStrategy) {
    return (AppRequestBuilder) super.f(cacheStrategy);
  }

  public e.b.a.q.a g(l_2 downsampling) {
    return (AppRequestBuilder) super.g(downsampling);
  }

  public e.b.a.q.a l() {
    return (AppRequestBuilder) super.l();
  }

  public e.b.a.q.a m() {
    return (AppRequestBuilder) super.m();
  }

  public e.b.a.q.a n() {
    return (AppRequestBuilder) super.n();
  }

  public e.b.a.q.a p(int width, int height) {
    return (AppRequestBuilder) super.p(width, height);
  }

  public e.b.a.q.a s(e.b.a.f_2 priority) {
    return (AppRequestBuilder) super.s(priority);
  }

  public e.b.a.q.a u(n option, Object value) {
    return (AppRequestBuilder) super.u(option, value);
  }

  public e.b.a.q.a v(m key) {
    return (AppRequestBuilder) super.v(key);
  }

  public e.b.a.q.a w(boolean skip) {
    return (AppRequestBuilder) super.w(skip);
  }

  public e.b.a.q.a x(s transformation) {
    return (AppRequestBuilder) y(transformation, true);
  }

    /**
     * All four arguments go straight to the superclass. AppRequestManager.i supplies its own
     * loader and context here.
     */
    public AppRequestBuilder(e.b.a.c_2 loader, e.b.a.i_2 manager, Class<TranscodeType> cls, Context context) {
        super(loader, manager, cls, context);
    }

    /**
     * The cast keeps the generic type on copies. d_5 below routes through this method.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Despite its name, this forwards to f with a k_2 argument, exactly as f does.
     */
    public AppRequestBuilder<TranscodeType> downsample(k_2 cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.f(cacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h(int resId) {
        return (AppRequestBuilder<TranscodeType>) super.h(resId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.i(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> q(int resId) {
        return (AppRequestBuilder<TranscodeType>) super.q(resId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> r(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.r(drawable);
    }

    /**
     * A typed alias for w; the flag is passed through unchanged.
     */
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (AppRequestBuilder<TranscodeType>) super.w(skip);
    }

    /**
     * Sends d_5 through clone(), so copies made by the superclass keep the AppRequestBuilder type.
     */
    @Override
    public e.b.a.q.a d_5() {
        return clone();
    }
}
