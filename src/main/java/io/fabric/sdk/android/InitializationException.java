/*
 * An unchecked exception that carries only a message string.
 */
package io.fabric.sdk.android;

public class InitializationException extends RuntimeException {
    public InitializationException(String message) {
        super(message);
    }
}
