package com.ixtavio.cmn.base.log;

/**
 * How Logger logs: whether debug lines are written, and the logcat tag all lines go under.
 */
public final class LogConfig {
    public final boolean debug;
    public final String tag;

    private LogConfig(Builder builder) {
        this.debug = builder.debug;
        this.tag = builder.tag;
    }

    public static final class Builder {
        private boolean debug;
        private String tag;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
