package io.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

    static class Core extends i<Void> {
        @Override protected Void e() { return null; }
        @Override public String a() { return "1"; }
        @Override public String b() { return "core"; }
    }

    @io.a.a.a.a.c.d(a = Core.class)
    static class Reports extends i<Void> {
        @Override protected Void e() { return null; }
        @Override public String a() { return "1"; }
        @Override public String b() { return "reports"; }
    }

    static class Plain extends Core {
        @Override public String b() { return "plain"; }
    }

    @Test
    public void kitsSortAfterTheKitsTheyDependOn() {
        Reports reports = new Reports();
        Core core = new Core();
        List<i> kits = new ArrayList<>(Arrays.asList(reports, core));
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
        a_2 manager = new a_2(RuntimeEnvironment.getApplication());
        assertTrue(manager.a(new a_2.b_2() {
            @Override public void a(Activity activity, android.os.Bundle state) { events.add("created"); }
            @Override public void b(Activity activity) { events.add("resumed"); }
            @Override public void e(Activity activity) { events.add("destroyed"); }
        }));
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertEquals(Arrays.asList("created", "resumed", "destroyed"), events);

        manager.a();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(3, events.size());
    }
}
