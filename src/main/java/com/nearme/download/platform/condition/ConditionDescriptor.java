/*
 * Immutable snapshot of a condition's name, state bits and ConditionFlags, taken at construction.
 * ConditionManager tests each download against the state as it was at snapshot time, so a later
 * condition change needs a new descriptor.
 */
package com.nearme.download.platform.condition;

import com.nearme.download.platform.CommonDownloadInfo;

public class ConditionDescriptor {
    private final int flagBits;
    private final String name;
    /**
     * Shared with the condition, so evaluation still runs the condition's own flag logic, applied
     * to the frozen bits.
     */
    private final BaseCondition.ConditionFlags resolver;

    public ConditionDescriptor(BaseCondition condition) {
        this.name = condition.getConditionName();
        this.flagBits = condition.getState();
        this.resolver = condition.getFlags();
    }

    public final String getName() {
        return name;
    }

    public final boolean isSatisfied(CommonDownloadInfo downloadInfo) {
        return resolver.isSatisfied(flagBits, downloadInfo);
    }

    public final String describeMismatch(CommonDownloadInfo downloadInfo) {
        return resolver.describeMismatch(flagBits, downloadInfo);
    }

    public final int getState() {
        return flagBits;
    }

    @Override
    public String toString() {
        return name + "#" + resolver.describeFlags(flagBits);
    }
}
