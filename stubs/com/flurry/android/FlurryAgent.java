// Stand-in for Flurry analytics' FlurryAgent: an event is only written to the log.
package com.flurry.android;

import android.util.Log;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.d("FlurryAgent", "event " + eventId);
    }
}
