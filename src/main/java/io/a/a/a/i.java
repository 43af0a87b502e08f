package io.a.a.a;

import android.content.Context;

import io.a.a.a.a.b.o;

import java.io.File;
import java.util.Collection;

public abstract class i<Result> implements Comparable {

    /**
     * Null when the subclass has no such annotation; H() reports whether it is present.
     */
    final io.a.a.a.a.c.d j = getClass().getAnnotation(io.a.a.a.a.c.d.class);
    h<Result> f_2 = new h<>(this);
    Context g;
    c e_3;
    o i_3;
    f<Result> h;

    @Override
    public int compareTo(Object another) {
        return a((i)another);
    }

    void a(Context context, c fabric, f<Result> callback, o idManager) {
        this.e_3 = fabric;
        // G() calls b(), so b() must already return its value when this runs.
        this.g = new d(context, b(), G());
        this.h = callback;
        this.i_3 = idManager;
    }

    final void C() {
        f_2.a(e_3.f(), new Void[]{null});
    }

    protected abstract Result e();

    protected boolean b_() {
        return true;
    }

    protected void a(Result result) {

    }

    protected void b(Result result) {

    }

    protected o D() {
        return i_3;
    }

    public Context E() {
        return g;
    }

    public c F() {
        return e_3;
    }

    public abstract String a();

    public String G() {
        // For example, b() = "x" gives ".Fabric/x" when the separator is "/".
        return ".Fabric" + File.separator + b();
    }

    /**
     * Returns 1 if this depends on another, or if only this is annotated; -1 in the mirrored
     * cases; otherwise 0.
     */
    public int a(i another) {
        int result = 1;

        if (b(another)) {
            result = 1;
        } else if (another.b(this)) {
            result = -1;
        } else if (H() && !another.H()) {
            result = 1;
        } else if (!H() && another.H()) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    boolean b(i target) {
        boolean result = false;

        // Only annotated instances are checked, so j is never dereferenced when null.
        if (H()) {
            for (Class<?> dependencyClass : j.a()) {
                // Also true when target's class extends or implements the listed class.
                if (dependencyClass.isAssignableFrom(target.getClass())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    boolean H() {
        return j != null;
    }
    
    protected Collection<io.a.a.a.a.c.l> I() {
        return f_2.c();
    }
    
    public abstract String b();
}
