/*
 * Tests two pieces of the Fabric kit code. One is that Kit's compareTo places a kit after the kits
 * named in its @DependsOn annotation. The other is that ActivityLifecycleManager passes activity
 * lifecycle events to registered callbacks until the callbacks are reset.
 */
package io.fabric.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import io.fabric.sdk.android.services.concurrency.DependsOn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FabricKitTest {

    static class Core extends Kit<Void> {
        @Override protected Void doInBackground() { return null; }
        @Override public String getVersion() { return "1"; }
        @Override public String getIdentifier() { return "core"; }
    }

    /**
     * Names Core as its dependency, so Reports must sort after Core.
     */
    @DependsOn(Core.class)
    static class Reports extends Kit<Void> {
        @Override protected Void doInBackground() { return null; }
        @Override public String getVersion() { return "1"; }
        @Override public String getIdentifier() { return "reports"; }
    }

    static class Plain extends Core {
        @Override public String getIdentifier() { return "plain"; }
    }

    @Test
    public void kitsSortAfterTheKitsTheyDependOn() {
        Reports reports = new Reports();
        Core core = new Core();
        List<Kit> kits = new ArrayList<>(Arrays.asList(reports, core));
        // Collections.sort uses Kit's compareTo, so Reports, listed first, must move behind Core.
        Collections.sort(kits);
        assertEquals(Arrays.asList(core, reports), kits);
        assertEquals(1, reports.compareTo(core));
        assertEquals(-1, core.compareTo(reports));
        // A subclass of the dependency counts as the dependency; two plain kits are equal.
        assertEquals(1, reports.compareTo(new Plain()));
        assertEquals(0, core.compareTo(new Plain()));
    }

    @Test
    public void lifecycleCallbacksHearEachActivityUntilUnregistered() {
        final List<String> events = new ArrayList<>();
        ActivityLifecycleManager manager = new ActivityLifecycleManager(RuntimeEnvironment.getApplication());
        // registerCallbacks must report success. Only three callbacks are overridden, so only
        // those events are recorded.
        assertTrue(manager.registerCallbacks(new ActivityLifecycleManager.Callbacks() {
            @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { events.add("created"); }
            @Override public void onActivityResumed(Activity activity) { events.add("resumed"); }
            @Override public void onActivityDestroyed(Activity activity) { events.add("destroyed"); }
        }));
        // setup runs create, start and resume, then destroy follows; the events list must hold the
        // three overridden ones in that order.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertEquals(Arrays.asList("created", "resumed", "destroyed"), events);

        // After the reset a new activity records nothing, so the count stays at 3.
        manager.resetCallbacks();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(3, events.size());
    }
}
