package io.fabric.sdk.android;

public interface InitializationCallback<T> {

    void success(T result);

    void failure(Exception exception);

    /**
     * A shared callback that ignores both results and exceptions.
     */
    public static InitializationCallback EMPTY = new Empty();

    class Empty implements InitializationCallback<Object> {

        /**
         * The private constructor keeps EMPTY as the only instance.
         */
        private Empty() {

        }

        @Override
        public void success(Object o) {
            // No-op
        }

        @Override
        public void failure(Exception exception) {
            // No-op
        }
    }
}
