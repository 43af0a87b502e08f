// Stand-in for Fabric's kit host: the executor that runs kit initialisation.
package io.fabric.sdk.android;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fabric {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ExecutorService getExecutorService() {
        return executor;
    }
}
