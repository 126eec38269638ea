package app.location;

/**
 * Options subclass whose overrides return the same object cast to this type, so chained calls keep
 * the ImageRequestOptions type.
 */
public final class ImageRequestOptions extends d.b.a.s.e_2 implements Cloneable {

    public d.b.a.s.a_2 b() {
        return (ImageRequestOptions) super.b();
    }
    public d.b.a.s.a_2 c_5() {
        return (ImageRequestOptions) super.c_5();
    }
    @Override
    public Object clone() {
        // Cloning goes through c_5, so clone() and c_5() give the same result.
        return (ImageRequestOptions) super.c_5();
    }
    public d.b.a.s.a_2 d(Class cls) {
        return (ImageRequestOptions) super.d(cls);
    }
    public d.b.a.s.a_2 e(d.b.a.o.u.k cacheStrategy) {
        return (ImageRequestOptions) super.e(cacheStrategy);
    }
    public d.b.a.s.a_2 f(d.b.a.o.w.c.l downsampleStrategy) {
        return (ImageRequestOptions) super.f(downsampleStrategy);
    }
    public d.b.a.s.a_2 g(int i) {
        return (ImageRequestOptions) super.g(i);
    }
    public d.b.a.s.a_2 h(d.b.a.o.b_2 format) {
        return (ImageRequestOptions) super.h(format);
    }
    public d.b.a.s.a_2 k() {
        return (ImageRequestOptions) super.k();
    }
    public d.b.a.s.a_2 l() {
        return (ImageRequestOptions) super.l();
    }
    public d.b.a.s.a_2 m() {
        return (ImageRequestOptions) super.m();
    }
    public d.b.a.s.a_2 o(int i, int i2) {
        return (ImageRequestOptions) super.o(i, i2);
    }
    public d.b.a.s.a_2 p(int i) {
        return (ImageRequestOptions) super.p(i);
    }
    public d.b.a.s.a_2 q(d.b.a.g_2 priority) {
        return (ImageRequestOptions) super.q(priority);
    }
    public d.b.a.s.a_2 s(d.b.a.o.n option, Object value) {
        return (ImageRequestOptions) super.s(option, value);
    }
    public d.b.a.s.a_2 t(d.b.a.o.m signature) {
        return (ImageRequestOptions) super.t(signature);
    }
    public d.b.a.s.a_2 u(boolean z) {
        return (ImageRequestOptions) super.u(z);
    }
    public d.b.a.s.a_2 x(boolean z) {
        return (ImageRequestOptions) super.x(z);
    }
    /**
     * Merges other into this object and returns it, so a plain options object can be carried over
     * into this subclass.
     */
    public ImageRequestOptions a(d.b.a.s.a_2<?> other) {
        return (ImageRequestOptions) super.a(other);
    }
    /**
     * Sets v and returns this without calling the superclass, so no other step of super.j runs
     * here.
     */
    public d.b.a.s.a_2 j() {
        this.v = true;
        return this;
    }
}
