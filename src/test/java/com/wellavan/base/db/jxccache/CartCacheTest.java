package com.wellavan.base.db.jxccache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The carts of the order screen ("order_cache") and of the van-sales screen ("cxxs_xs_cache",
 * "cxxs_th_cache") kept in one table, through JxcCacheManager as the screens call it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExmobiApp.class)
public class CartCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void emptyCarts() {
        JxcCacheManager cache = JxcCacheManager.getInstance(context);
        cache.deletePdCachesByCustomer("order_cache");
        cache.deletePdCachesByCustomer("cxxs_xs_cache");
        cache.deletePdCachesByCustomer("cxxs_th_cache");
        cache.deleteCmCache("order_cache");
    }

    @After
    public void closeCache() {
        JxcCacheManager.getInstance(context).close();
    }

    private static CartItem line(String cartKey, String productId, double count, double price) {
        CartItem item = new CartItem();
        item.setProductId(productId);
        item.setUnitId("U-" + productId);
        item.setUnitName("box");
        item.setCount(count);
        item.setPrice(price);
        item.setCacheKey(cartKey);
        item.setUpdateTime(System.currentTimeMillis());
        return item;
    }

    @Test
    public void aCartLineIsReadBackByItsCartOnlyAndGoesWithTheCart() {
        JxcCacheManager cache = JxcCacheManager.getInstance(context);
        CartItem order = line("order_cache", "P1", 3, 12.5);
        order.setRemark("leave at the gate");
        long id = cache.insertPdCache(order);
        assertNotEquals(-1L, id);
        assertEquals(Long.valueOf(id), order.getId());
        cache.insertPdCache(line("cxxs_xs_cache", "P2", 5, 2));
        cache.insertPdCache(line("cxxs_th_cache", "P2", 1, 2));

        List<CartItem> orderCart = cache.loadPdCaches("order_cache");
        assertEquals(1, orderCart.size());
        CartItem read = orderCart.get(0);
        assertEquals("P1", read.getProductId());
        assertEquals("U-P1", read.getUnitId());
        assertEquals("box", read.getUnitName());
        assertEquals(3.0, read.getCount(), 0);
        assertEquals(12.5, read.getPrice(), 0);
        assertEquals("leave at the gate", read.getRemark());
        assertEquals("order_cache", read.getCacheKey());

        // the order screen edits a line and saves the list back
        read.setCount(4.0);
        assertTrue(cache.updatePdCaches(orderCart));
        assertEquals(4.0, cache.loadPdCaches("order_cache").get(0).getQuantity(), 0);

        // the van-sales screen clears its sale cart with raw SQL; its return cart stays
        cache.deletePdCachesBySql("cxxs_xs_cache");
        assertEquals(0, cache.loadPdCaches("cxxs_xs_cache").size());
        assertEquals(1, cache.loadPdCaches("cxxs_th_cache").size());

        assertTrue(cache.deletePdCache(read));
        assertEquals(0, cache.loadPdCaches("order_cache").size());
        assertTrue(cache.deletePdCachesByCustomer("cxxs_th_cache"));
        assertEquals(0, cache.loadPdCaches("cxxs_th_cache").size());
    }

    @Test
    public void giftsAndPromotionGroupsAreFoundAndClearedApart() {
        JxcCacheManager cache = JxcCacheManager.getInstance(context);
        cache.insertPdCache(line("order_cache", "P1", 2, 10));
        CartItem gift = line("order_cache", "P9", 1, 0);
        gift.setGift(true);
        gift.setGiftPId("PROMO-1");
        cache.insertPdCache(gift);
        CartItem group = line("order_cache", "PROMO-1", 1, 0);
        group.setPromotion(true);
        cache.insertPdCache(group);

        assertEquals("P9", cache.loadSelectedPdCaches("order_cache").get(0).getProductId());
        assertEquals("PROMO-1", cache.loadFlaggedPdCaches("order_cache").get(0).getProductId());
        assertEquals("PROMO-1", cache.loadPdCacheDescs("order_cache").getFirst());

        // clearing the cart's gifts keeps the other lines
        assertTrue(cache.clearPdCaches("order_cache"));
        assertEquals(2, cache.loadPdCaches("order_cache").size());
        assertEquals(0, cache.loadSelectedPdCaches("order_cache").size());
        assertTrue(cache.deleteFlaggedPdCaches("order_cache"));
        assertEquals("P1", cache.loadPdCaches("order_cache").get(0).getProductId());
    }

    @Test
    public void aCartKeepsOneCustomer() {
        JxcCacheManager cache = JxcCacheManager.getInstance(context);
        CacheItem first = new CacheItem();
        first.setBarcode("order_cache");
        first.setCode("C-1");
        first.setName("Shop one");
        assertTrue(cache.saveCmCache(first));
        CacheItem second = new CacheItem();
        second.setBarcode("order_cache");
        second.setCode("C-2");
        second.setName("Shop two");
        assertTrue(cache.saveCmCache(second));

        assertEquals("C-2", cache.loadCmCache("order_cache").getCode());
        assertTrue(cache.deleteCmCache("order_cache"));
        assertNull(cache.loadCmCache("order_cache"));
    }
}
