package io.a.a.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Manager for handling activity lifecycle events.
 * <p/>
 * <b>Registering for activity lifecycle events is only supported on API >= 14.</b> Even when
 * using {@link #a(b_2)} on API < 14, no callbacks will be invoked.
 */
public class a_2 {

    private final Application a;
    private a_3 b;

    public a_2(Context context) {
        // The cast assumes the application context is an Application; otherwise a
        // ClassCastException is thrown here.
        this.a = (Application) context.getApplicationContext();
        // a_3 is built only on API 14 and above. On older devices b stays null, so registering
        // returns false and unregistering does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.b = new a_3(a);
        }
    }

    /**
     * @param callbacks {@link b_2} to be invoked during activity lifecycle events.
     * @return true if successfully registered; false otherwise.
     */
    public boolean a(b_2 callbacks) {
        // Short-circuits to false when b is null.
        return b != null && b.a(callbacks);
    }

    /**
     * Unregisters all previously added {@link b_2}.
     */
    public void a() {
        if (b != null) {
            b.a();
        }
    }

    private static class a_3 {

        private final Set<Application.ActivityLifecycleCallbacks> a;
        private final Application b;

        a_3(Application application) {
            this.a = new HashSet<>();
            this.b = application;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private void a() {
            for (Application.ActivityLifecycleCallbacks cb : a) {
                b.unregisterActivityLifecycleCallbacks(cb);
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean a(final b_2 callbacks) {
            boolean registered = false;
            if (b != null) {
                // Each call makes a new adapter, so registering the same b_2 twice delivers every
                // event twice.
                Application.ActivityLifecycleCallbacks cb = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        callbacks.a(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        callbacks.a(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        callbacks.b(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        callbacks.c(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        callbacks.d(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        callbacks.b(activity, outState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        callbacks.e(activity);
                    }
                };

                b.registerActivityLifecycleCallbacks(cb);
                // The adapter is kept so a() can later unregister that same instance;
                // unregistering needs the exact object that was registered.
                a.add(cb);
                registered = true;
            }
            return registered;
        }
    }

    /**
     * Subclass this to be notified of activity lifecycle events (API >= 14).
     */
    public static abstract class b_2 {
        /**
         * Empty defaults let subclasses override only the events they need. Order: created,
         * started, resumed, paused, stopped, save state, destroyed.
         */
        public void a(Activity activity, Bundle savedInstanceState) {}
        public void a(Activity activity) {}
        public void b(Activity activity) {}
        public void c(Activity activity) {}
        public void d(Activity activity) {}
        public void b(Activity activity, Bundle outState) {}
        public void e(Activity activity) {}
    }
}
