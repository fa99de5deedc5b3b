/*
 * Holds BLE timing and behaviour settings in static fields that any code reads through the static
 * getters. Building a BleConfig from a Builder overwrites all of them and raises any timing below
 * its floor. The last config built applies to the whole process. A Builder starts from fixed
 * timing defaults and the cacheEnabled value currently set.
 */
package ble.client;

public class BleConfig {
    /**
     * Until the first config is built, these fields hold Java defaults: false, null and 0.
     */
    public static boolean debug;
    public static String filter;

    public static boolean autoReconnect;
    public static boolean cacheEnabled;

    public static int bufferSize;

    public static long retryInterval;//重试间隔

    public static long connectTimeout;//连接超时
    public static long writeTimeout;//写入超时
    public static long readTimeout;//读取超时

    public static long dataTimeout;//数据超时
    public static long pollInterval;//读取间隔

    public BleConfig(Builder builder) {
        // 各时间值不得低于下限
        connectTimeout = builder.connectTimeout<100?100:builder.connectTimeout;
        readTimeout = builder.readTimeout<200?200:builder.readTimeout;
        writeTimeout = builder.writeTimeout<1000?1000:builder.writeTimeout;

        retryInterval = builder.retryInterval<1000?1000:builder.retryInterval;
        dataTimeout = builder.dataTimeout<10000?10000:builder.dataTimeout;
        pollInterval = builder.pollInterval<1000?1000:builder.pollInterval;

        // The remaining settings are copied unchanged, with no bounds on filter or bufferSize.
        filter = builder.filter;

        debug = builder.debug;
        bufferSize = builder.bufferSize;
        autoReconnect = builder.autoReconnect;
        cacheEnabled = builder.cacheEnabled;
    }

    public static boolean isAutoReconnect() {
        return autoReconnect;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static long getDataTimeout() {
        return dataTimeout;
    }

    public static long getRetryInterval() {
        return retryInterval;
    }

    public static long getPollInterval() {
        return pollInterval;
    }

    public static long getReadTimeout() {
        return readTimeout;
    }

    public static long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Connect plus write timeout; with Builder defaults, 200 + 5000 = 5200.
     */
    public static long getTotalTimeout(){
        return connectTimeout+writeTimeout;
    }

    /**
     * Read plus write timeout; with Builder defaults, also 200 + 5000 = 5200.
     */
    public static long getIoTimeout(){
        return readTimeout+writeTimeout;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getFilter() {
        return filter;
    }

    public static int getBufferSize() {
        return bufferSize;
    }

    /**
     * Returns a fresh Builder; the shared settings don't change until build is called.
     */
    public static Builder newBuilder(){
        return new Builder();
    }

    public static class Builder{
        public long connectTimeout;//连接超时

        public long writeTimeout;//写入超时
        public long readTimeout;//读取超时

        public long retryInterval;//重试间隔

        public long dataTimeout;//数据超时
        public long pollInterval;//读取间隔

        /**
         * filter, debug, bufferSize and autoReconnect have no setters and are set directly on
         * these public fields.
         */
        public String filter;
        public boolean debug;
        public int bufferSize;

        public boolean autoReconnect;
        public boolean cacheEnabled;

        public Builder(){
            connectTimeout = 200;
            readTimeout = 200;
            writeTimeout = 5000;
            retryInterval = 10000;

            dataTimeout = 30000;
            pollInterval = 5000;
            filter = "";
            debug = false;
            // 50 × 1024 = 51200.
            bufferSize = 1024*50;
            autoReconnect = false;
            // Kept from the settings in force: BaseActivity switches it on, and builds that only
            // change timings (resetBleDefaultSetup, BleManager) must not drop readings' time strings.
            cacheEnabled = BleConfig.cacheEnabled;
        }

        /**
         * 连接超时
         */
        public Builder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * 写入超时
         */
        public Builder setWriteTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        /**
         * 读取超时
         */
        public Builder setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * 数据超时
         */
        public Builder setDataTimeout(long dataTimeout) {
            this.dataTimeout = dataTimeout;
            return this;
        }

        /**
         * 重试间隔
         */
        public Builder setRetryInterval(long retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        /**
         * 读取间隔
         */
        public Builder setPollInterval(long pollInterval) {
            this.pollInterval = pollInterval;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * 恢复默认的时间配置
         */
        public Builder reset(){
            // Restores only the six timing values; filter, debug, bufferSize, autoReconnect and
            // cacheEnabled keep what was set.
            connectTimeout = 200;
            readTimeout = 200;
            writeTimeout = 5000;
            retryInterval = 10000;

            dataTimeout = 30000;
            pollInterval = 5000;
            return this;
        }

        public BleConfig build(){
            // Each call overwrites the shared static settings, not just the returned object.
            return new BleConfig(this);
        }
    }
}
