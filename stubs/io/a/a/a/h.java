// Stand-in for Fabric's kit initialisation task: runs the kit on an executor and reports to its callback.
package io.a.a.a;

import io.a.a.a.a.c.l;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Executor;

public class h<Result> {
    private final i<Result> kit;

    public h(i<Result> kit) {
        this.kit = kit;
    }

    public void a(Executor executor, Void... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result result = kit.e();
                    kit.a(result);
                    if (kit.h != null) {
                        kit.h.a(result);
                    }
                } catch (Exception e) {
                    if (kit.h != null) {
                        kit.h.a(e);
                    }
                }
            }
        });
    }

    public Collection<l> c() {
        return Collections.emptyList();
    }
}
