package io.fabric.sdk.android;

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
 * using {@link #registerCallbacks(Callbacks)} on API < 14, no callbacks will be invoked.
 */
public class ActivityLifecycleManager {

    private final Application application;
    private ActivityLifecycleCallbacksWrapper callbacksWrapper;

    public ActivityLifecycleManager(Context context) {
        // The cast assumes the application context is an Application; otherwise a
        // ClassCastException is thrown here.
        this.application = (Application) context.getApplicationContext();
        // The wrapper is built only on API 14 and above. On older devices it stays null, so registering
        // returns false and unregistering does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.callbacksWrapper = new ActivityLifecycleCallbacksWrapper(application);
        }
    }

    /**
     * @param callbacks {@link Callbacks} to be invoked during activity lifecycle events.
     * @return true if successfully registered; false otherwise.
     */
    public boolean registerCallbacks(Callbacks callbacks) {
        // Short-circuits to false when the wrapper is null.
        return callbacksWrapper != null && callbacksWrapper.registerLifecycleCallbacks(callbacks);
    }

    /**
     * Unregisters all previously added {@link Callbacks}.
     */
    public void resetCallbacks() {
        if (callbacksWrapper != null) {
            callbacksWrapper.clearCallbacks();
        }
    }

    private static class ActivityLifecycleCallbacksWrapper {

        private final Set<Application.ActivityLifecycleCallbacks> registeredCallbacks;
        private final Application application;

        ActivityLifecycleCallbacksWrapper(Application application) {
            this.registeredCallbacks = new HashSet<>();
            this.application = application;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private void clearCallbacks() {
            for (Application.ActivityLifecycleCallbacks cb : registeredCallbacks) {
                application.unregisterActivityLifecycleCallbacks(cb);
            }
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean registerLifecycleCallbacks(final Callbacks callbacks) {
            boolean registered = false;
            if (application != null) {
                // Each call makes a new adapter, so registering the same Callbacks twice delivers every
                // event twice.
                Application.ActivityLifecycleCallbacks cb = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        callbacks.onActivityCreated(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        callbacks.onActivityStarted(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        callbacks.onActivityResumed(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        callbacks.onActivityPaused(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        callbacks.onActivityStopped(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        callbacks.onActivitySaveInstanceState(activity, outState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        callbacks.onActivityDestroyed(activity);
                    }
                };

                application.registerActivityLifecycleCallbacks(cb);
                // The adapter is kept so clearCallbacks() can later unregister that same instance;
                // unregistering needs the exact object that was registered.
                registeredCallbacks.add(cb);
                registered = true;
            }
            return registered;
        }
    }

    /**
     * Subclass this to be notified of activity lifecycle events (API >= 14).
     */
    public static abstract class Callbacks {
        /**
         * Empty defaults let subclasses override only the events they need. Order: created,
         * started, resumed, paused, stopped, save state, destroyed.
         */
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        public void onActivityStarted(Activity activity) {}
        public void onActivityResumed(Activity activity) {}
        public void onActivityPaused(Activity activity) {}
        public void onActivityStopped(Activity activity) {}
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
        public void onActivityDestroyed(Activity activity) {}
    }
}
