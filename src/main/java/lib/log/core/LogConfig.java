/*
 * Immutable settings built through Builder, whose values are copied once at build; LogAdapter
 * reads the package-private fields directly.
 */
package lib.log.core;

/**
 * Logger settings: the switch and the lowest priority decide LogAdapter.isLoggable; the method
 * count and tag shape each printed block.
 */
public final class LogConfig {
    final boolean logSwitch;
    final int logLevel;
    final int methodCount;
    final String tag;

    /**
     * A snapshot of the builder: later setter calls on the same builder do not change a config
     * already built.
     */
    LogConfig(Builder builder) {
        logSwitch = builder.logSwitch;
        logLevel = builder.logLevel;
        methodCount = builder.methodCount;
        tag = builder.tag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        boolean logSwitch = true;
        /**
         * The default 0 is below every Android log priority, so all messages pass.
         */
        int logLevel;
        int methodCount = 2;
        String tag = "PRETTY_LOGGER";

        public Builder setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Builder setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setMethodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Each build returns a new config, so the builder can be reused.
         */
        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
