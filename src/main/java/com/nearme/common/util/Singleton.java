package com.nearme.common.util;

/**
 * 单例辅助类。使用例：
 * <pre>
 * <code>
 * class A {
 *    ... ...
 *    public static A getInstance(Context context) {
 *        return sInstance.getInstance(context);
 *    }
 *    private static final Singleton<A, Context> sInstance = new Singleton<A, Context>() {
 *        protected A create(Context params) {
 *            return new A();
 *        }
 *    };
 * }
 * </code>
 * </pre>
 *
 * @param <T> 目标对象类型
 * @param <P> 目标对象构造参数类型
 */
public abstract class Singleton<T, P> {

    /**
     * volatile stops the unlocked first check from seeing a partly built instance.
     */
    private volatile T mInstance;

    protected abstract T create(P param);

    /**
     * Only the first successful call's param reaches create; params from later calls are ignored.
     */
    public final T getInstance(P param) {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = create(param);
                }
                return mInstance;
            }
        }
        return mInstance;
    }

}
