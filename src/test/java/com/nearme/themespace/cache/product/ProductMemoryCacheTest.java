/*
 * Checks ProductMemoryCache's package lookup as entries under different keys are removed or
 * replaced. The package must keep pointing to an entry that is still cached, and must stop
 * pointing to an entry once that entry's package changes.
 */
package com.nearme.themespace.cache.product;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.nearme.themespace.model.LocalProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product cache's lookup by package name, which tells whether a resource is on the phone. */
@RunWith(RobolectricTestRunner.class)
public class ProductMemoryCacheTest {

    /**
     * Sets only the two fields the package lookup uses.
     */
    private static LocalProductInfo product(long masterId, String packageName) {
        LocalProductInfo info = new LocalProductInfo();
        info.masterId = masterId;
        info.packageName = packageName;
        return info;
    }

    @Test
    public void thePackageLeadsToTheProductStillCachedUnderIt() {
        ProductMemoryCache cache = new ProductMemoryCache();
        LocalProductInfo imported = product(-1, "com.example.theme");
        LocalProductInfo downloaded = product(42, "com.example.theme");
        // Two keys share one package, as with an imported copy (id -1) and a downloaded copy (id
        // 42) of the same theme.
        cache.put("-1", imported);
        cache.put("42", downloaded);
        cache.remove("-1");
        // Removing the key -1 must not drop the package while the entry under 42 still holds it.
        assertSame(downloaded, cache.getByPackage("com.example.theme"));

        // Replacing the entry under 42 with another package has to end the old package's mapping.
        cache.put("42", product(42, "com.example.other"));
        assertNull(cache.getByPackage("com.example.theme"));
    }
}
