package com.ixtavio.overseas.ad.entry.nv.api.params;

import com.ixtavio.overseas.ad.api.nt.params.IVideoLifecycleListener;

/**
 * @Desc 原生入口广告video监控接口
  */
public interface INativeEntryVideoListener extends IVideoLifecycleListener {

}
