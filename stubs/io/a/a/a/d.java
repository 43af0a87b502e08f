// Stand-in for Fabric's per-kit context: the app context under the kit's id and file path.
package io.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

public class d extends ContextWrapper {
    public d(Context base, String componentName, String componentPath) {
        super(base);
    }
}
