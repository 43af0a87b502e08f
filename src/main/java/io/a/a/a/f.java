package io.a.a.a;

public interface f<T> {

    void a(T result);

    void a(Exception exception);

    /**
     * A shared callback that ignores both results and exceptions.
     */
    public static f d = new a_2();

    class a_2 implements f<Object> {

        /**
         * The private constructor keeps d as the only instance.
         */
        private a_2() {

        }

        @Override
        public void a(Object o) {
            // No-op
        }

        @Override
        public void a(Exception exception) {
            // No-op
        }
    }
}
