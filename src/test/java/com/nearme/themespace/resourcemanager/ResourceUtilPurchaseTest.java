package com.nearme.themespace.resourcemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nearme.themespace.model.LocalProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The purchase check the local lists and the apply path ask before applying a resource: a paid
 * one not bought stays locked, and a VIP one stays locked for a user who is not a VIP (not signed in).
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceUtilPurchaseTest {

    private static LocalProductInfo resource(int category, boolean vipDiscount) {
        LocalProductInfo info = new LocalProductInfo();
        info.resourceCategory = category;
        info.vip = vipDiscount;
        return info;
    }

    @Test
    public void aPaidResourceNeedsBuyingUntilBought() {
        assertTrue(ResourceUtil.isNeedPurchase(1, resource(0, false)));
        assertFalse(ResourceUtil.isNeedPurchase(2, resource(0, false)));
    }

    @Test
    public void vipResourcesStayLockedForAUserWhoIsNoVip() {
        assertTrue(ResourceUtil.isNeedPurchase(2, resource(1, false)));
        assertTrue(ResourceUtil.isNeedPurchase(3, resource(2, true)));
        assertFalse(ResourceUtil.isNeedPurchase(2, resource(2, true)));
    }
}
