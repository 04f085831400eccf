package com.nearme.transaction;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.host.Tagged;

/**
 * A piece of background work: subclasses override onTask (or runTask), and execute or start
 * hands it to the TransactionManager. Higher priorities run first.
 */
@DoNotProGuard
@SuppressWarnings("rawtypes")
public abstract class BaseTransaction<T> implements Tagged, Comparable {

    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    private final int type;

    private final Priority priority;

    private String tag;

    public BaseTransaction() {
        this(0, Priority.NORMAL);
    }

    public BaseTransaction(int type, Priority priority) {
        this.type = type;
        this.priority = priority == null ? Priority.NORMAL : priority;
    }

    /**
     * The work itself, run on a background thread.
     */
    protected T onTask() {
        return runTask();
    }

    /**
     * The work, for subclasses that name it runTask; one of onTask and runTask must be overridden.
     */
    protected T runTask() {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither onTask nor runTask");
    }

    /**
     * Queues this transaction on the default background scheduler.
     */
    public void execute() {
        TransactionManager.getInstance().startTransaction(this, TransactionManager.getSchedulers().defaultScheduler());
    }

    public void start() {
        execute();
    }

    public final int getType() {
        return type;
    }

    public final Priority getPriority() {
        return priority;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The higher priority comes first.
     */
    @Override
    public int compareTo(Object another) {
        if (!(another instanceof BaseTransaction)) {
            return 0;
        }
        return ((BaseTransaction) another).priority.ordinal() - priority.ordinal();
    }
}
