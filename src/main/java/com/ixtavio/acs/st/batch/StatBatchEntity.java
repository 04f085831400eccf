/*
 * Mutable holder for one statistics batch: a batch id, a position-id string, an effective flag and
 * a type.
 */
package com.ixtavio.acs.st.batch;

/**
 * 统计批次实体
 */
public class StatBatchEntity {

    public String batchId; // 批次id
    public String acsPosIds; // 批次里统计点统一acsPosId
    public int effectiveTag; // 批次生效标志
    public int type;

    @Override
    public String toString() {
        // The string holds batchId, acsPosIds and effectiveTag only; type is left out.
        StringBuilder builder = new StringBuilder();
        builder.append("StatBatchEntity{");
        builder.append("batchId=").append(batchId);
        builder.append(",acsPosIds=").append(acsPosIds);
        builder.append(", effectiveTag=").append(effectiveTag);
        builder.append("}");
        return builder.toString();
    }
}
