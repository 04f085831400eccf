/*
 * Contract for recording an event by id and releasing on unregister.
 */
package com.oppo.uccreditlib;

import android.content.Context;

public interface IStatisticsDispatcher {

    public void onEvent(String eventID, Context context);
    
   public void release();
   
}
