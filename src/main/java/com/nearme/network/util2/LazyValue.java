package com.nearme.network.util2;

/**
 * The type lazy value.
 *
 * @param <T> the type parameter
 * @param <P> the type parameter
 */
public abstract class LazyValue<T, P> {

    /**
     * The Value.
     */
    private volatile T value;

    /**
     * Get t.
     *
     * @return the t
     */
    public final T get() {
        if (value == null) {
            // Locks on the class, so creation is serialized across all LazyValue instances.
            synchronized(LazyValue.class) {
                if (value == null) {
                    // If create returns null, the next get calls create again.
                    value = create();
                }
            }
        }
        return value;
    }

    /**
     * Create t.
     *
     * @return the t
     */
    protected abstract T create();
}
