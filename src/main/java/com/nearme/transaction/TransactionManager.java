/*
 * A singleton TaskManager that wraps each BaseTransaction in a TransactionTask and submits it to a
 * scheduler; the default scheduler is the executor from TaskManager's executor provider. The task
 * copies the transaction's type, priority and tag when it is created. On execute it runs onTask
 * and passes the result to notifyResult with code 0. Between two transaction tasks, queue order
 * follows BaseTransaction.compareTo, so higher priorities come first.
 */
package com.nearme.transaction;

import com.nearme.host.Tagged;
import com.nearme.host.Task;
import com.nearme.host.TaskManager;
import com.nearme.scheduler.IScheduler;

/**
 * Runs BaseTransactions on a scheduler and cancels them by their owner's tag.
 */
public class TransactionManager extends TaskManager {

    private static volatile TransactionManager instance;

    private static final Schedulers SCHEDULERS = new Schedulers();

    protected TransactionManager() {
    }

    public static TransactionManager getInstance() {
        if (instance == null) {
            synchronized (TransactionManager.class) {
                if (instance == null) {
                    instance = new TransactionManager();
                }
            }
        }
        return instance;
    }

    public static Schedulers getSchedulers() {
        return SCHEDULERS;
    }

    public final <T> void startTransaction(BaseTransaction<T> transaction, IScheduler scheduler) {
        // A null transaction is ignored without error.
        if (transaction != null) {
            submit(new TransactionTask<T>(transaction), scheduler);
        }
    }

    /**
     * Cancels every transaction whose tag equals the owner's tag.
     */
    public final void cancel(Tagged owner) {
        cancelByTag(owner);
    }

    public static final class Schedulers {

        Schedulers() {
        }

        public IScheduler defaultScheduler() {
            return TaskManager.getExecutorProvider().getExecutor();
        }
    }

    private static final class TransactionTask<T> extends Task<T> {

        private final BaseTransaction<T> transaction;

        TransactionTask(BaseTransaction<T> transaction) {
            // Adding 1 to the ordinal maps LOW through IMMEDIATE to 1 through 4.
            super(transaction.getType(), transaction.getPriority().ordinal() + 1);
            this.transaction = transaction;
            // The tag is read here, so a setTag on the transaction after startTransaction does not
            // change which cancel reaches it.
            setTag(transaction.getTag());
        }

        @Override
        protected T execute() {
            T result = transaction.onTask();
            notifyResult(result, 0);
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(Object another) {
            if (another instanceof TransactionTask) {
                return transaction.compareTo(((TransactionTask<?>) another).transaction);
            }
            // Any other kind of Task is ordered by Task's own rule.
            return super.compareTo(another);
        }
    }
}
