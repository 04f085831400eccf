/*
 * Hands out one shared condition object per numeric type through a process-wide singleton.
 * getCondition builds the matching built-in condition on first request, with the given executor,
 * and caches it in a SparseArray, so later callers receive the same instance.
 */
package com.nearme.download.platform.controller;

import android.content.Context;
import android.util.SparseArray;

import com.nearme.download.platform.condition.builtin.DeviceStorageOkCondition;
import com.nearme.download.platform.condition.builtin.GamingCondition;
import com.nearme.download.platform.condition.builtin.NetworkCondition;
import com.nearme.download.platform.condition.builtin.PowerEnoughOrInChargeCondition;
import com.nearme.download.platform.condition.builtin.ScreenOffCondition;
import com.nearme.download.platform.condition.BaseCondition;

import java.util.concurrent.Executor;

public class ConditionFactory {

    private static int defaultLimit = 6;
    private static int counter;

    private Context context;
    private SparseArray<BaseCondition> conditionCache;

    private static volatile ConditionFactory instance;

    /**
     * Constructor of ConditionFactory
     * @param context Context
     */
    private ConditionFactory(Context context) {
        this.context = context;
        conditionCache = new SparseArray<>();
    }

    /**
     * 单例
     * @param context Context
     * @return ConditionFactory
     */
    public static ConditionFactory getInstance(Context context) {
        // Double-checked locking on the volatile field means only the first successful caller
        // creates the instance.
        if (instance == null) {
            synchronized (ConditionFactory.class) {
                // With no instance yet and a null context this returns null.
                if (instance == null && context != null) {
                    // The application context is stored, not the one passed in.
                    instance = new ConditionFactory(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * 获取下载条件
     * @param type 下载条件类型
     * @param executor 线程池
     * @return 下载条件
     */
    public final BaseCondition getCondition(int type, Executor executor) {
        // A cache hit returns the existing condition and ignores the executor argument.
        BaseCondition condition = conditionCache.get(type);
        if (condition != null) {
            return condition;
        }
        switch (type) {
            case 4:
                condition = new NetworkCondition(context, executor);
                break;
            case 2:
                condition = new ScreenOffCondition(context, executor);
                break;
            case 5:
                condition = new PowerEnoughOrInChargeCondition(context, executor);
                break;
            case 6:
                condition = new DeviceStorageOkCondition(context, executor);
                break;
            case 7:
                condition = new GamingCondition(context, executor);
                break;
            default:
                // Any other type, e.g. 3, throws and nothing is cached.
                throw new IllegalArgumentException("No Condition Found For The Type:" + type);
        }
        // Each type is built once and then shared by every caller of the singleton.
        conditionCache.put(type, condition);
        return condition;
    }

}
