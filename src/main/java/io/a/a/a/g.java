package io.a.a.a;

/**
 * Unchecked, so it propagates without throws clauses.
 */
public class g extends RuntimeException {
    public g(String message) {
        super(message);
    }
}
