// Stand-in for Fabric's kit initialisation task: runs the kit on an executor and reports to its callback.
package io.fabric.sdk.android;

import io.fabric.sdk.android.services.concurrency.Task;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Executor;

public class InitializationTask<Result> {
    private final Kit<Result> kit;

    public InitializationTask(Kit<Result> kit) {
        this.kit = kit;
    }

    public void executeOnExecutor(Executor executor, Void... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result result = kit.doInBackground();
                    // This runs on the executor thread, unlike the real task, where onPostExecute
                    // runs on the main thread.
                    kit.onPostExecute(result);
                    if (kit.initializationCallback != null) {
                        kit.initializationCallback.success(result);
                    }
                } catch (Exception e) {
                    if (kit.initializationCallback != null) {
                        kit.initializationCallback.failure(e);
                    }
                }
            }
        });
    }

    public Collection<Task> getDependencies() {
        return Collections.emptyList();
    }
}
