/*
 * Holds which server environment the account SDK uses, fixed when the Builder creates it; the
 * Builder starts at release.
 */
package com.heytap.usercenter.accountsdk;

/**
 * The account SDK's settings: which server environment it talks to.
 */
public class AccountSDKConfig {

    public enum ENV {
        ENV_RELEASE,
        ENV_TEST
    }

    private final ENV env;

    private AccountSDKConfig(Builder builder) {
        this.env = builder.env;
    }

    public ENV getEnv() {
        return env;
    }

    /**
     * Only ENV_RELEASE gives true, so ENV_TEST gives false.
     */
    public boolean isRelease() {
        return env == ENV.ENV_RELEASE;
    }

    public static class Builder {

        private ENV env = ENV.ENV_RELEASE;

        public Builder env(ENV env) {
            // A null env keeps the current one, so env(null) on a fresh Builder still gives
            // release.
            if (env != null) {
                this.env = env;
            }
            return this;
        }

        public AccountSDKConfig create() {
            return new AccountSDKConfig(this);
        }
    }
}
