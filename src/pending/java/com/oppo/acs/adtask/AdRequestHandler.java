/*
 * Declares one operation that maps an AdRequestEntity to an AdResponseEntity.
 */
package com.oppo.acs.adtask;

import com.oppo.acs.entity.AdRequestEntity;
import com.oppo.acs.entity.AdResponseEntity;

public interface AdRequestHandler {

    AdResponseEntity handleRequest(AdRequestEntity adRequestEntity);
    
}
