package com.heytap.statistics.config;

/**
 * How the app starts the statistics SDK: statistics on or off, the CTA (network use) consent,
 * debug logging, and whether crashes are recorded.
 */
public final class SDKConfig {
    private final boolean switchOn;
    private final boolean ctaCheckPass;
    private final boolean debug;
    private final boolean traceError;

    private SDKConfig(Builder builder) {
        this.switchOn = builder.switchOn;
        this.ctaCheckPass = builder.ctaCheckPass;
        this.debug = builder.debug;
        this.traceError = builder.traceError;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public boolean isCtaCheckPass() {
        return ctaCheckPass;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isTraceError() {
        return traceError;
    }

    public static final class Builder {
        private boolean switchOn = true;
        private boolean ctaCheckPass = true;
        private boolean debug;
        private boolean traceError;

        public Builder setSwitchOn(boolean switchOn) {
            this.switchOn = switchOn;
            return this;
        }

        public Builder setCtaCheckPass(boolean ctaCheckPass) {
            this.ctaCheckPass = ctaCheckPass;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setTraceError(boolean traceError) {
            this.traceError = traceError;
            return this;
        }

        public SDKConfig build() {
            return new SDKConfig(this);
        }
    }
}
