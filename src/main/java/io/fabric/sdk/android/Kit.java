/*
 * Base class for a unit of work whose result comes from doInBackground(), run as an
 * InitializationTask on the Fabric instance's executor service. injectParameters() must run before
 * initialize(), which reads the executor from fabric and would fail while it is null. Subclasses
 * supply doInBackground(), getVersion() and getIdentifier(), and may override the empty or default
 * hooks. Kits order themselves by their DependsOn annotations through compareTo().
 */
package io.fabric.sdk.android;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.concurrency.DependsOn;
import io.fabric.sdk.android.services.concurrency.Task;

import java.io.File;
import java.util.Collection;

public abstract class Kit<Result> implements Comparable {

    /**
     * Null when the subclass has no such annotation; hasAnnotatedDependency() reports whether it is present.
     */
    final DependsOn dependsOnAnnotation = getClass().getAnnotation(DependsOn.class);
    InitializationTask<Result> initializationTask = new InitializationTask<>(this);
    Context context;
    Fabric fabric;
    IdManager idManager;
    InitializationCallback<Result> initializationCallback;

    @Override
    public int compareTo(Object another) {
        // Casts its argument, so a non-Kit object throws ClassCastException.
        return compareTo((Kit) another);
    }

    void injectParameters(Context context, Fabric fabric, InitializationCallback<Result> callback, IdManager idManager) {
        this.fabric = fabric;
        // getPath() calls getIdentifier(), so getIdentifier() must already return its value when this runs.
        this.context = new FabricContext(context, getIdentifier(), getPath());
        this.initializationCallback = callback;
        this.idManager = idManager;
    }

    final void initialize() {
        // Passes one null Void as the task's only argument.
        initializationTask.executeOnExecutor(fabric.getExecutorService(), new Void[]{null});
    }

    protected abstract Result doInBackground();

    protected boolean onPreExecute() {
        return true;
    }

    protected void onPostExecute(Result result) {

    }

    protected void onCancelled(Result result) {

    }

    protected IdManager getIdManager() {
        return idManager;
    }

    public Context getContext() {
        return context;
    }

    public Fabric getFabric() {
        return fabric;
    }

    public abstract String getVersion();

    public String getPath() {
        // For example, getIdentifier() = "x" gives ".Fabric/x" when the separator is "/".
        return ".Fabric" + File.separator + getIdentifier();
    }

    public int compareTo(Kit another) {
        int result = 1;

        if (isDependentOn(another)) {
            result = 1;
        } else if (another.isDependentOn(this)) {
            result = -1;
        } else if (hasAnnotatedDependency() && !another.hasAnnotatedDependency()) {
            result = 1;
        } else if (!hasAnnotatedDependency() && another.hasAnnotatedDependency()) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

    boolean isDependentOn(Kit target) {
        boolean result = false;

        // Only annotated instances are checked, so dependsOnAnnotation is never dereferenced when null.
        if (hasAnnotatedDependency()) {
            for (Class<?> dependencyClass : dependsOnAnnotation.value()) {
                // isAssignableFrom also matches subclasses and implementations, so naming a
                // supertype counts any target derived from it.
                if (dependencyClass.isAssignableFrom(target.getClass())) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    boolean hasAnnotatedDependency() {
        return dependsOnAnnotation != null;
    }
    
    protected Collection<Task> getDependencies() {
        return initializationTask.getDependencies();
    }
    
    public abstract String getIdentifier();
}
