// Stand-in for Fabric's kit host: the executor that runs kit initialisation.
package io.a.a.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class c {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ExecutorService f() {
        return executor;
    }
}
