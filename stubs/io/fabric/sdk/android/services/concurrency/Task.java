// Stand-in for Fabric's task type (a type only).
package io.fabric.sdk.android.services.concurrency;

public interface Task {
}
