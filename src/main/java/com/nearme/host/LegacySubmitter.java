package com.nearme.host;

import com.nearme.scheduler.ArtSubscribeHelper;

@Deprecated
interface LegacySubmitter {
    
    @Deprecated
    public int submitLegacy(LegacyTask task, ArtSubscribeHelper executor);

}
