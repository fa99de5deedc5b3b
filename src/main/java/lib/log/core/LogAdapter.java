/*
 * Adapts the orhanobut logger to a LogConfig: the config's tag and method count shape the pretty
 * format, and its switch and level filter each message.
 */
package lib.log.core;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * The orhanobut Android adapter, formatted by a LogConfig.
 */
public class LogAdapter extends AndroidLogAdapter {
    private final LogConfig config;

    public LogAdapter(LogConfig config) {
        super(PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(config.methodCount)
                .tag(config.tag)
                .build());
        this.config = config;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // For example, level 4 drops a priority-3 call and passes 4 and above.
        return config.logSwitch && priority >= config.logLevel;
    }
}
