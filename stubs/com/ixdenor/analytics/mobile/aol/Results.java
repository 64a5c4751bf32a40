// Stand-in for the ad service's viewability SDK result type, which can't be had here: a value that may be empty.
package com.ixdenor.analytics.mobile.aol;

public final class Results {
    public static final class Result<T> {
        private final T value;

        private Result(T value) {
            this.value = value;
        }

        public static <T> Result<T> of(T value) {
            return new Result<>(value);
        }

        public static <T> Result<T> empty() {
            return new Result<>(null);
        }

        public boolean isPresent() {
            return value != null;
        }

        public T get() {
            return value;
        }
    }
}
