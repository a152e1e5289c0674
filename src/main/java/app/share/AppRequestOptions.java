package app.share;

import android.graphics.drawable.Drawable;

import e.b.a.m.m;
import e.b.a.m.n;
import e.b.a.m.s;
import e.b.a.m.u.k_2;
import e.b.a.m.w.c.l_2;

/**
 * Each override casts the superclass result back to AppRequestOptions. The cast succeeds only when
 * the superclass returns an AppRequestOptions instance, so callers keep the subclass type through
 * chained calls.
 */
public final class AppRequestOptions extends e.b.a.q.e_2 implements Cloneable {
  public final e.b.a.q.a B(boolean enabled) {
    return (AppRequestOptions) super.B(enabled);
  }

  public final e.b.a.q.a b(e.b.a.q.a options) {
    return (AppRequestOptions) super.b(options);
  }

  public final e.b.a.q.a c() {
    return (AppRequestOptions) super.c();
  }

  /**
   * Copying goes through d_5, so clone() and d_5() give the same result.
   */
  public Object clone() {
    return (AppRequestOptions) super.d_5();
  }

  public final e.b.a.q.a d_5() {
    return (AppRequestOptions) super.d_5();
  }

  public final e.b.a.q.a e(Class cls) {
    return (AppRequestOptions) super.e(cls);
  }

  public final e.b.a.q.a f(k_2 cacheStrategy) {
    return (AppRequestOptions) super.f(cacheStrategy);
  }

  public final e.b.a.q.a g(l_2 downsampling) {
    return (AppRequestOptions) super.g(downsampling);
  }

  public final e.b.a.q.a h(int resId) {
    return (AppRequestOptions) super.h(resId);
  }

  public final e.b.a.q.a i(Drawable drawable) {
    return (AppRequestOptions) super.i(drawable);
  }

  /**
   * Unlike the other overrides, this one sets the flag v directly and returns this instead of
   * delegating to the superclass.
   */
  public final e.b.a.q.a k() {
    this.v = true;
    return this;
  }

  public final e.b.a.q.a l() {
    return (AppRequestOptions) super.l();
  }

  public final e.b.a.q.a m() {
    return (AppRequestOptions) super.m();
  }

  public final e.b.a.q.a n() {
    return (AppRequestOptions) super.n();
  }

  public final e.b.a.q.a p(int width, int height) {
    return (AppRequestOptions) super.p(width, height);
  }

  public final e.b.a.q.a q(int resId) {
    return (AppRequestOptions) super.q(resId);
  }

  public final e.b.a.q.a r(Drawable drawable) {
    return (AppRequestOptions) super.r(drawable);
  }

  public final e.b.a.q.a s(e.b.a.f_2 priority) {
    return (AppRequestOptions) super.s(priority);
  }

  public final e.b.a.q.a u(n option, Object value) {
    return (AppRequestOptions) super.u(option, value);
  }

  public final e.b.a.q.a v(m key) {
    return (AppRequestOptions) super.v(key);
  }

  public final e.b.a.q.a w(boolean skip) {
    return (AppRequestOptions) super.w(skip);
  }

  /**
   * Calls y with true rather than super.x, so the transformation is always applied with that flag
   * set.
   */
  public final e.b.a.q.a x(s transformation) {
    return (AppRequestOptions) y(transformation, true);
  }

    /**
     * A public, subclass-typed entry to b. AppRequestManager.o uses it to copy arbitrary options
     * into a fresh AppRequestOptions.
     */
    public AppRequestOptions applyOptions(e.b.a.q.a<?> options) {
        return (AppRequestOptions) super.b(options);
    }
}
