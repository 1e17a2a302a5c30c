package com.wellavan.base.db.jxccache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import com.wellavan.lightapp.product.model.ProductCacheDetail;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.WhereCondition;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cart file jxccache.db as JxcCacheManager opens it: a cart line of the order screen
 * ("order_cache") and of the van-sales screen ("cxxs_xs_cache") stored through PdCacheDao and
 * read back with the queries those screens' calls run.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTablesTest {

    private SQLiteDatabase database;
    private JxcCacheDaoSession session;

    @Before
    public void open() {
        database = new JxcCacheDaoMaster.UpgradeOpenHelper(RuntimeEnvironment.getApplication(),
                "jxccache.db", null).getWritableDatabase();
        session = new JxcCacheDaoMaster(database).createSession(IdentityScopeType.None);
    }

    @After
    public void close() {
        database.close();
    }

    /** loadPdCaches(cartKey): the lines whose function column holds the cart key. */
    private List<CartItem> cart(String cartKey) {
        return session.getPdCacheDao().queryBuilder()
                .where(PdCacheDao.Properties.functionType.eq(cartKey), new WhereCondition[0]).list();
    }

    @Test
    public void aCartLineKeepsEveryColumnAndStaysInItsCart() {
        CartItem line = new CartItem();
        line.setProductId("P1");
        line.setUnitId("U-box");
        line.setUnitName("box");
        line.setCount(3.0);
        line.setPrice(12.5);
        line.setRemark("leave at the gate");
        line.setGift(false);
        line.setCacheKey("cxxs_xs_cache");
        line.setUpdateTime(1700000000000L);
        line.setThCount(1.0);
        line.setReturnUnitId("U-piece");
        line.setSaleTypeId("10");
        line.setOrderMeetingItemId("DHH-LINE-7");
        line.setProductionDate("2024-03-01");
        line.setIsIgnoreSubmit(true);
        long id = session.getPdCacheDao().insertOrReplace(line);
        assertEquals(Long.valueOf(id), line.getCacheId());

        CartItem other = new CartItem();
        other.setProductId("P2");
        other.setCacheKey("order_cache");
        session.getPdCacheDao().insert(other);

        List<CartItem> sales = cart("cxxs_xs_cache");
        assertEquals(1, sales.size());
        CartItem read = sales.get(0);
        assertEquals("P1", read.getProductId());
        assertEquals("U-box", read.getUnitId());
        assertEquals("box", read.getUnitName());
        assertEquals(3.0, read.getQuantity(), 0);
        assertEquals(12.5, read.getPrice(), 0);
        assertEquals("leave at the gate", read.getRemarks());
        assertEquals(Boolean.FALSE, read.isGift());
        assertEquals(Long.valueOf(1700000000000L), read.getUpdateTime());
        assertEquals(1.0, read.getReturnCount(), 0);
        assertEquals("U-piece", read.getThUnitId());
        assertEquals("10", read.getSaleType());
        assertEquals("DHH-LINE-7", read.getOrderMeetingItemId());
        assertEquals("2024-03-01", read.getProductionDate());
        assertEquals(Boolean.TRUE, read.getIsIgnoreSubmit());
        assertEquals("P2", cart("order_cache").get(0).getProductId());

        // deletePdCachesBySql: the van-sales screen empties its cart with raw SQL
        session.getPdCacheDao().getDatabase().execSQL("delete from PdCache where "
                + PdCacheDao.Properties.functionType.columnName + "=? ", new String[] { "cxxs_xs_cache" });
        assertEquals(0, cart("cxxs_xs_cache").size());
        assertEquals(1, cart("order_cache").size());
    }

    @Test
    public void aCartHasOneCustomerAndPromotionProductsAreFoundByProduct() {
        CacheItem first = new CacheItem();
        first.setBarcode("order_cache");
        first.setCode("C-1");
        session.getCmCacheDao().insertOrReplace(first);
        CacheItem second = new CacheItem();
        second.setBarcode("order_cache");
        second.setCode("C-2");
        session.getCmCacheDao().insertOrReplace(second);
        // loadCmCache: unique() would fail if saving a customer again left two rows
        CacheItem customer = session.getCmCacheDao().queryBuilder()
                .where(CmCacheDao.Properties.Barcode.eq("order_cache"), new WhereCondition[0]).unique();
        assertEquals("C-2", customer.getCode());

        Promotion promotion = new Promotion("PROMO-1");
        promotion.setType("promotions");
        promotion.setName("Buy two");
        session.getPromotionDao().insertOrReplace(promotion);
        PromotionPd bought = new PromotionPd();
        bought.setPromotionId("PROMO-1");
        bought.setProductId("P1");
        bought.setGift(false);
        bought.setType("promotions");
        PromotionPd gift = new PromotionPd();
        gift.setPromotionId("PROMO-1");
        gift.setProductId("P9");
        gift.setGift(true);
        session.getPromotionPdDao().insertOrReplaceInTx(bought, gift);

        // loadPromotionsByCode: the given SQL over the Promotion and PromotionPd tables
        String sql = "select * from Promotion a where a." + PromotionDao.Properties.Type.columnName + " = '" + "promotions" + "'" + " and " + "a." + PromotionDao.Properties.Id.columnName + " in (select  " + PromotionPdDao.Properties.PromotionId.columnName + "  from PromotionPd where " + PromotionPdDao.Properties.Id.columnName + " in (select min(" + PromotionPdDao.Properties.Id.columnName + ") from " + "(select * from PromotionPd where " + PromotionPdDao.Properties.PdId.columnName + " = ?) group by " + PromotionPdDao.Properties.PromotionId.columnName + "))";
        Cursor cursor = session.getPromotionDao().getDatabase().rawQuery(sql, new String[] { "P1" });
        assertTrue(cursor.moveToFirst());
        Promotion read = new Promotion();
        session.getPromotionDao().fillEntity(cursor, read, 0);
        cursor.close();
        assertEquals("PROMO-1", read.getPromotionId());
        assertEquals("Buy two", read.getName());
        cursor = session.getPromotionDao().getDatabase().rawQuery(sql, new String[] { "P9" });
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    /** loadPromotionItems: a stored off-list line of a promotion is read back as not enabled. */
    @Test
    public void anOffListPromotionLineStaysOffListWhenLoaded() {
        PromotionPd offList = new PromotionPd();
        offList.setPromotionId("PROMO-2");
        offList.setProductId("P3");
        offList.setGift(false);
        offList.setUnconventional(true);
        offList.setType("promotions_v2");
        session.getPromotionPdDao().insertOrReplace(offList);

        PromotionPd read = session.getPromotionPdDao().queryBuilder()
                .where(PromotionPdDao.Properties.PromotionId.eq("PROMO-2"), new WhereCondition[0]).unique();
        ProductCacheDetail line = new ProductCacheDetail(read);
        assertFalse(line.isEnabled());
        assertEquals("promotions_v2", line.getType());
    }
}
