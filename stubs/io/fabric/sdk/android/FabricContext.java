// Stand-in for Fabric's per-kit context: the app context under the kit's id and file path.
package io.fabric.sdk.android;

import android.content.Context;
import android.content.ContextWrapper;

public class FabricContext extends ContextWrapper {
    public FabricContext(Context base, String componentName, String componentPath) {
        super(base);
    }
}
