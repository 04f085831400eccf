/*
 * Declares a single conversion from download info to a download result entity.
 */
package com.ixtavio.acs.request;

import com.ixtavio.acs.entity.DLInfoEntity;
import com.ixtavio.acs.entity.DLResultEntity;

public interface EntityConverter {
    DLResultEntity convert(DLInfoEntity dlInfoEntity);
}
