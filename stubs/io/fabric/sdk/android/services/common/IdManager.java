// Stand-in for Fabric's device id manager (a type only).
package io.fabric.sdk.android.services.common;

public class IdManager {
}
