/*
 * Checks that the strategy request carries the device's duId and guId. The net engine's executor
 * is swapped for one that puts each request body on a queue and answers with code 500. The test
 * builds request data, runs the task, takes the first body off the queue and decodes it with the
 * generated StrategyRequest adapter.
 */
package com.ixtavio.overseas.ad.biz.strategy.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.ixtavio.acs.core.engine.NetEngine2;
import com.ixtavio.acs.core.params.INetExecutor2;
import com.ixtavio.acs.core.params.NetReqParams2;
import com.ixtavio.acs.core.params.NetResponse2;
import com.ixtavio.overseas.ad.biz.strategy.data.request.AppInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevIdData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevOsData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevScreenData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.DevStatusData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.LocalInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.PkgInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.SdkInfoData;
import com.ixtavio.overseas.ad.biz.strategy.data.request.StrategyRequestData;
import com.ixtavio.overseas.ad.biz.strategy.proto.DevId;
import com.ixtavio.overseas.ad.biz.strategy.proto.StrategyRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReqStrategyTaskTest {

    @Test
    public void theStrategyRequestSendsTheDevicesGuIdAndDuId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final BlockingQueue<byte[]> sent = new LinkedBlockingQueue<>();
        // Set on the engine instance returned for this context, so a request sent through that
        // instance reaches the queue instead of the network.
        NetEngine2.getInstance(context).setNetExecutor(new INetExecutor2() {
            @Override
            public NetResponse2 execute(long taskCode, NetReqParams2 netReqParams) {
                sent.add(netReqParams.data);
                // Only the body that was sent is checked; how the task handles the failed answer
                // is not.
                return new NetResponse2.Builder().setCode(500).build();
            }

            @Override
            public void cancel(long taskCode) {
            }
        });

        // Every nested part is set, even when empty; only the two ids carry values.
        StrategyRequestData data = new StrategyRequestData();
        AppInfoData appInfoData = new AppInfoData();
        appInfoData.setPkgInfoData(new PkgInfoData());
        data.setAppInfoData(appInfoData);
        data.setSdkInfoData(new SdkInfoData());
        data.setLocalInfoData(new LocalInfoData());
        DevIdData devIdData = new DevIdData();
        // The two values are distinct, so swapped fields fail the asserts.
        devIdData.setDuId("du-1");
        devIdData.setGuId("gu-2");
        DevInfoData devInfoData = new DevInfoData();
        devInfoData.setDevIdData(devIdData);
        devInfoData.setDevOsData(new DevOsData());
        devInfoData.setDevScreenData(new DevScreenData());
        devInfoData.setDevStatusData(new DevStatusData());
        data.setDevInfoData(devInfoData);

        new ReqStrategyTask(context).doRequest(data, true);

        // Waits up to 10 s; a null on timeout is caught by the next assert.
        byte[] body = sent.poll(10, TimeUnit.SECONDS);
        assertNotNull(body);
        DevId devId = StrategyRequest.ADAPTER.decode(body).devInfo.devId;
        assertEquals("du-1", devId.duId);
        assertEquals("gu-2", devId.guId);
    }
}
