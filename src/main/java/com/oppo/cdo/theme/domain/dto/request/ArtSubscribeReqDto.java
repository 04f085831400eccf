/*
 * A request body with one tagged int operation type. Any int is accepted, and nothing here limits
 * it to 0 or 1.
 */
package com.oppo.cdo.theme.domain.dto.request;

import io.protostuff.Tag;

public class ArtSubscribeReqDto {
    /**
     * <p>请求操作类型，0不订阅（默认），1订阅 </p>
     */
    @Tag(1)
    private int operationType;

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

}
