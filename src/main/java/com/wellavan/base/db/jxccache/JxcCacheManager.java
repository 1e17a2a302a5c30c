/*
 * Keeps one SQLite cache, opened through greenDAO, that holds cart lines, customer records looked
 * up by barcode, promotions with their product rows, DingHuoHui records with their product rows,
 * and CustomExt records read back as ChexiaoContact maps. getInstance builds the one shared
 * instance. Its constructor creates the database folder, opens the file at dbPath and fetches each
 * DAO from a single session. close drops the instance, so the next getInstance opens the file
 * again. Every database method locks the instance, runs its greenDAO calls, and prints or swallows
 * any exception; failure comes back as false, -1 or null, or not at all from the void methods.
 */
package com.wellavan.base.db.jxccache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class JxcCacheManager {
	/**
	 * The one shared instance. getInstance sets it and close clears it, so a call made after close
	 * builds a new one.
	 */
	private static JxcCacheManager instance;

	/**
	 * Computed once when the class loads, from GlobalSettings, so the folder stays fixed for the
	 * process. The public dbPath is this folder plus the file name.
	 */
	private static String dbDir = GlobalSettings.getInstance().getProjectFilesDir()
			+ "data/db/";
	private static String dbName = "jxccache.db";
	public static String dbPath = dbDir + dbName;

	private SQLiteDatabase database;
	private JxcCacheDaoMaster daoMaster;
	private JxcCacheDaoSession daoSession;

	private CmCacheDao cmCacheDao;
	private PdCacheDao pdCacheDao;

	private PromotionDao promotionDao;
	private PromotionPdDao promotionPdDao;

	private CustomExtDao customExtDao;

	private DingHuoHuiDao dingHuoHuiDao;
	private DingHuoHuiPdDao dingHuoHuiPdDao;

	private JxcCacheManager(Context paramContext) {
		// SQLite cannot create a file inside a folder that does not exist, so the whole folder
		// chain is made before the database is opened.
		File localFile = new File(dbDir);
		if (!localFile.exists())
			localFile.mkdirs();

		// The database is opened once here and kept for the life of the instance; every DAO below
		// works on this same connection.
		this.database = new JxcCacheDaoMaster.UpgradeOpenHelper(paramContext,
				dbPath, null).getWritableDatabase();
		this.daoMaster = new JxcCacheDaoMaster(this.database);
		// IdentityScopeType.None turns off greenDAO's entity cache. Each query therefore builds
		// new objects, and no row is served from memory.
		this.daoSession = this.daoMaster
				.createSession(IdentityScopeType.None);
		// The DAOs are fetched once from the session and kept in fields that all the methods below
		// share.
		this.cmCacheDao = this.daoSession.getCmCacheDao();
		this.pdCacheDao = this.daoSession.getPdCacheDao();
		this.promotionDao = this.daoSession.getPromotionDao();
		this.promotionPdDao = this.daoSession.getPromotionPdDao();
		this.customExtDao = this.daoSession.getCustomExtDao();
		this.dingHuoHuiDao = this.daoSession.getDingHuoHuiDao();
		this.dingHuoHuiPdDao = this.daoSession.getDingHuoHuiPdDao();
	}

	/**
	 * Synchronized so that two threads cannot both build an instance. The context is used only on
	 * the call that creates it and is ignored afterwards.
	 */
	public static synchronized JxcCacheManager getInstance(
			Context paramContext) {
		if (instance == null)
			instance = new JxcCacheManager(paramContext);
		return instance;
	}

	/**
	 * Closes the database and clears the singleton, so the next getInstance reopens the file with
	 * a fresh session.
	 */
	public void close() {
		if (this.database != null)
			this.database.close();

		instance = null;
	}

	/**
	 * Deletes by the primary key that greenDAO reads from the entity, so the other fields of the
	 * line need not match the stored row.
	 */
	public boolean deletePdCache(CartItem pdCache) {
		synchronized (this) {
			boolean result = true;
			try {
				this.pdCacheDao.delete(pdCache);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
				return result;
			}
		}
	}

	/**
	 * Removes the line whose id matches within the given functionType. The two conditions are
	 * ANDed, so a line with the same id in another functionType is kept.
	 */
	public boolean deletePdCacheById(String id, String functionType) {
		synchronized (this) {
			boolean result = true;
			try {
				// executeDeleteWithoutDetachingEntities runs a plain DELETE; this session has no
				// identity scope, so there are no cached entities to detach. Deleting zero rows
				// still counts as success.
				this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType.eq(functionType),
								new WhereCondition[] { PdCacheDao.Properties.id
										.eq(id) }).buildDelete()
						.executeDeleteWithoutDetachingEntities();
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		}
	}

	/**
	 * Updates the stored row that has the same primary key as the item. greenDAO's update throws
	 * when the item has no key, and this method then returns false.
	 */
	public boolean updatePdCache(CartItem paramCartItem) {
		synchronized (this) {
			boolean result = true;
			try {
				this.pdCacheDao.update(paramCartItem);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
				return result;
			}
		}
	}

	/**
	 * Deletes lines matching functionType = X AND isCuXiaoGift = true AND (giftPId IS NULL OR
	 * giftPId = ''). The where conditions and the whereOr group are ANDed together.
	 */
	public boolean deletePdCachesWithoutDesc(String paramString) {
		synchronized (this) {
			boolean bool = false;
			try {
				this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType.eq(paramString),
								new WhereCondition[] {
										PdCacheDao.Properties.isCuXiaoGift
												.eq(Boolean.valueOf(true)) })
						.whereOr(
								PdCacheDao.Properties.giftPId.isNull(),
								PdCacheDao.Properties.giftPId
										.eq(""), new WhereCondition[0]).buildDelete()
						.executeDeleteWithoutDetachingEntities();
				bool = true;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			return bool;
		}
	}

	/**
	 * The flag chooses one of two filters within the functionType. True deletes every line with a
	 * non-null giftPId, whatever isCuXiaoGift holds. False deletes every line with isCuXiaoGift =
	 * true, whatever giftPId holds.
	 */
	public boolean deletePdCaches(String paramString,
			boolean paramBoolean) {
		synchronized (this) {
			boolean bool = false;
			boolean deleteAll = paramBoolean;
			try {
				QueryBuilder localQueryBuilder;
				if (deleteAll)
					localQueryBuilder = this.pdCacheDao.queryBuilder().where(
							PdCacheDao.Properties.functionType.eq(paramString),
							new WhereCondition[] { PdCacheDao.Properties.giftPId
									.isNotNull() });
				else
					localQueryBuilder = this.pdCacheDao
							.queryBuilder()
							.where(PdCacheDao.Properties.functionType
									.eq(paramString),
									new WhereCondition[] { PdCacheDao.Properties.isCuXiaoGift
											.eq(Boolean.valueOf(true)) });
				// Both branches reach the same delete, so the result is true whenever the delete
				// runs without throwing, even if no row matched.
				localQueryBuilder.buildDelete()
						.executeDeleteWithoutDetachingEntities();
				bool = true;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			return bool;
		}
	}

	/**
	 * Deletes lines in the functionType that have isCuXiaoGift = true and a non-null giftPId. A
	 * giftPId holding the empty string still matches and is deleted.
	 */
	public boolean deletePdCachesWithDesc(String paramString) {
		synchronized (this) {
			boolean bool = false;
			try {
				this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType.eq(paramString),
								new WhereCondition[] {
										PdCacheDao.Properties.isCuXiaoGift
												.eq(Boolean.valueOf(true)),
										PdCacheDao.Properties.giftPId
												.isNotNull() }).buildDelete()
						.executeDeleteWithoutDetachingEntities();
				bool = true;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			return bool;
		}
	}

	/**
	 * Deletes lines in the functionType whose isCuXiaoZu is true; these are the same rows that
	 * loadFlaggedPdCaches reads.
	 */
	public boolean deleteFlaggedPdCaches(String paramString) {
		synchronized (this) {
			boolean bool = false;
			try {
				this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType.eq(paramString),
								new WhereCondition[] {
										PdCacheDao.Properties.isCuXiaoZu
												.eq(Boolean.valueOf(true)) })
						.buildDelete().executeDeleteWithoutDetachingEntities();
				bool = true;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			return bool;
		}
	}

	/**
	 * The parameter is matched against functionType, so this clears every line of that group, the
	 * same rows that deletePdCachesBySql removes.
	 */
	public boolean deletePdCachesByCustomer(String code) {
		synchronized (this) {
			try {
				this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType.eq(code),
								new WhereCondition[0]).buildDelete()
						.executeDeleteWithoutDetachingEntities();
				return true;
			} catch (Exception localException) {
				localException.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * Removes the same rows as deletePdCachesByCustomer but through raw SQL. The table name is
	 * written out, the column name comes from the DAO property, and the value is bound to ?, so it
	 * needs no quoting. Errors are only printed.
	 */
	public void deletePdCachesBySql(String function) {
		synchronized (this) {
			try {
				String str = "delete from PdCache where "
						+ PdCacheDao.Properties.functionType.columnName + "=? ";
				this.pdCacheDao.getDatabase().execSQL(str,
						new String[] { function });
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			return;
		}
	}

	/**
	 * Builds an unsaved CacheItem from a customer; a null customer gives null. The barcode
	 * argument becomes the key that loadCmCache and deleteCmCache search on. No lock is taken
	 * because nothing here touches the database.
	 */
	public CacheItem toCmCache(CustomerInfo paramCustomerInfo,
			String paramString) {
		CacheItem localCacheItem = null;
		if (paramCustomerInfo != null) {
			localCacheItem = new CacheItem();
			localCacheItem.setCode(paramCustomerInfo.id);
			localCacheItem.setUnit(paramCustomerInfo.name);
			localCacheItem.setSpec(paramCustomerInfo.spec);
			localCacheItem.setName(paramCustomerInfo.name);
			localCacheItem.setRemark(paramCustomerInfo.remark);
			localCacheItem.setBarcode(paramString);
			localCacheItem.setCategory(paramCustomerInfo.category);
		}
		return localCacheItem;
	}

	/**
	 * Copies a stored CacheItem into a new CustomerInfo. The stored code fills both the code and
	 * the id of the customer. A null argument gives null.
	 */
	public CustomerInfo toCustomerInfo(CacheItem paramCmCache) {
		CustomerInfo localCustomerInfo = null;
		if (paramCmCache != null) {
			localCustomerInfo = new CustomerInfo();
			localCustomerInfo.code = paramCmCache.getCode();
			localCustomerInfo.id = paramCmCache.getCode();
			localCustomerInfo.unit = paramCmCache.getUnit();
			localCustomerInfo.spec = paramCmCache.getSpec();
			localCustomerInfo.name = paramCmCache.getName();
			localCustomerInfo.remark = paramCmCache.getRemark();
			localCustomerInfo.category = paramCmCache.getCategory();
		}
		return localCustomerInfo;
	}

	/**
	 * insertOrReplace overwrites any row with the same primary key, so saving a customer again
	 * updates the row instead of failing.
	 */
	public boolean saveCmCache(CacheItem paramCmCache) {
		synchronized (this) {
			boolean bool = true;
			try {
				this.cmCacheDao.insertOrReplace(paramCmCache);
				return bool;
			} catch (Exception localException) {
				localException.printStackTrace();
				bool = false;
				return bool;
			}
		}
	}

	/**
	 * unique() returns null when no row has the barcode and throws when more than one does. That
	 * exception is caught, so duplicate barcodes also give null.
	 */
	public CacheItem loadCmCache(String barcode) {
		synchronized (this) {
			CacheItem result = null;
			try {
				result = (CacheItem) this.cmCacheDao.queryBuilder()
						.where(CmCacheDao.Properties.Barcode.eq(barcode),
								new WhereCondition[0]).unique();
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}
	}

	/**
	 * Removes every row with the barcode; returns true even when none existed.
	 */
	public boolean deleteCmCache(String barcode) {
		synchronized (this) {
			try {
				this.cmCacheDao.queryBuilder()
						.where(CmCacheDao.Properties.Barcode.eq(barcode),
								new WhereCondition[0]).buildDelete()
						.executeDeleteWithoutDetachingEntities();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * insertOrReplaceInTx writes the whole list in one transaction. If it fails, no row from the
	 * list is written and the method returns false.
	 */
	public boolean savePdCaches(List<CartItem> paramList) {
		synchronized (this) {
			boolean bool = true;
			try {
				this.pdCacheDao.insertOrReplaceInTx(paramList);
				return bool;
			} catch (Exception localException) {
				localException.printStackTrace();
				bool = false;
				return bool;
			}
		}
	}

	/**
	 * Returns the SQLite row id of the written row, or -1 when the write threw. saveCartItem,
	 * savePdCache, savePdInfo and saveProductInfo all pass this value straight through.
	 */
	public long insertPdCache(CartItem paramPdCache) {
		synchronized (this) {
			long l = -1L;
			try {
				l = this.pdCacheDao.insertOrReplace(paramPdCache);
				return l;
			} catch (Exception localException) {
				localException.printStackTrace();
				l = -1;
			}
			return l;
		}
	}

	/**
	 * Updates every line by primary key in one transaction. If any line fails, for example one
	 * without a key, the batch is rolled back and false is returned.
	 */
	public boolean updatePdCaches(List<CartItem> paramList) {
		synchronized (this) {
			boolean bool = true;
			try {
				this.pdCacheDao.updateInTx(paramList);
				return bool;
			} catch (Exception localException) {
				localException.printStackTrace();
				bool = false;
				return bool;
			}
		}
	}

	/**
	 * Returns all lines of the functionType in whatever order SQLite gives, since no ordering is
	 * set. greenDAO returns an empty list when nothing matches; null appears only when the query
	 * throws.
	 */
	public List<CartItem> loadPdCaches(String paramString) {
		synchronized (this) {
			List<CartItem> cartItems = null;
			try {
				cartItems = this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType
								.eq(paramString), new WhereCondition[0]).list();
				return cartItems;
			} catch (Exception e) {
				e.printStackTrace();
				cartItems = null;
				return cartItems;
			}
		}
	}

	/**
	 * Returns the lines of the functionType that have isCuXiaoGift = true, whatever their giftPId
	 * holds.
	 */
	public List<CartItem> loadSelectedPdCaches(String paramString) {
		synchronized (this) {
			List<CartItem> cartItems = null;
			try {
				cartItems = this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType
								.eq(paramString),
								new WhereCondition[] { PdCacheDao.Properties.isCuXiaoGift
										.eq(Boolean.valueOf(true)) }).list();

				return cartItems;
			} catch (Exception e) {
				e.printStackTrace();
				cartItems = null;
				return cartItems;
			}
		}
	}

	/**
	 * Returns the lines of the functionType that have isCuXiaoZu = true; an empty list when none
	 * match, null only on error.
	 */
	public List<CartItem> loadFlaggedPdCaches(String paramString) {
		synchronized (this) {
			List<CartItem> cartItems = null;
			try {
				cartItems = this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType
								.eq(paramString),
								new WhereCondition[] { PdCacheDao.Properties.isCuXiaoZu
										.eq(Boolean.valueOf(true)) }).list();
				return cartItems;
			} catch (Exception localException) {
				localException.printStackTrace();
				cartItems = null;
			}
			return cartItems;
		}
	}

	/**
	 * Read counterpart of deletePdCachesWithoutDesc: it uses the same filter, so the lines listed
	 * here are exactly the ones that call would remove.
	 */
	public List<CartItem> loadPdCachesWithoutDesc(String paramString) {
		synchronized (this) {
			List<CartItem> cartItems = null;
			try {
				cartItems = this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType
								.eq(paramString),
								new WhereCondition[] {
										PdCacheDao.Properties.isCuXiaoGift
												.eq(Boolean.valueOf(true)) })
						.whereOr(
								PdCacheDao.Properties.giftPId.isNull(),
								PdCacheDao.Properties.giftPId
										.eq(""), new WhereCondition[0]).list();
				return cartItems;
			} catch (Exception localException) {
				localException.printStackTrace();
				cartItems = null;
			}
			return cartItems;
		}
	}

	/**
	 * Returns lines of the first functionType that have isCuXiaoGift = true and whose giftPId
	 * equals the second argument.
	 */
	public List<CartItem> loadPdCachesFiltered(
			String paramString1,
			String paramString2) {
		synchronized (this) {
			List<CartItem> cartItems = null;
			try {
				cartItems = this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType
								.eq(paramString1),
								new WhereCondition[] {
										PdCacheDao.Properties.isCuXiaoGift
												.eq(Boolean.valueOf(true)),
										PdCacheDao.Properties.giftPId
												.eq(paramString2) }).list();
				return cartItems;
			} catch (Exception localException) {
				localException.printStackTrace();
				cartItems = null;
			}
			return cartItems;
		}
	}

	/**
	 * Collects the giftPId values of the gift lines in the functionType, skipping null and empty
	 * ones. Returns null rather than an empty list when no line matches or the query fails.
	 */
	public LinkedList<String> loadPdCacheDescs(String paramString) {
		synchronized (this) {
			LinkedList<String> giftIds = null;
			try {
				List<CartItem> localList = this.pdCacheDao
						.queryBuilder()
						.where(PdCacheDao.Properties.functionType
								.eq(paramString),
								new WhereCondition[] {
										PdCacheDao.Properties.isCuXiaoGift
												.eq(Boolean.valueOf(true)),
										PdCacheDao.Properties.giftPId.isNotNull(),
										PdCacheDao.Properties.giftPId.notEq("") })
						.list();
				if ((localList != null) && (localList.size() > 0)) {
					LinkedList<String> collected = new LinkedList<String>();
					// Starts as the empty string. The query already excludes empty giftPId values,
					// so the first row is always added.
					String previousGiftId = "";
					// The loop ends through the size check at its top. A value is skipped only
					// when it equals the value just before it, and the query sets no ORDER BY, so
					// rows A, A, B, A give [A, B, A].
					for (int i = 0;; i++) {
						if (i >= localList.size()) {
							giftIds = collected;
							break;
						}
						if (previousGiftId.equals(localList.get(i).getGiftPId()))
							continue;
						collected.add(localList.get(i)
								.getGiftPId());
						previousGiftId = localList.get(i).getGiftPId();
					}
				}
			} catch (Exception localException) {
				localException.printStackTrace();
				giftIds = null;
			}
			return giftIds;
		}
	}

	/**
	 * Replaces any stored promotion with the same key. The promotion's product rows are saved
	 * separately, through savePromotionPds.
	 */
	public boolean savePromotion(ProductValidity promotion) {
		synchronized (this) {
			boolean result = true;
			try {
				promotionDao.insertOrReplace(promotion);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
				
				return result;
			}
		}
	}
	
	public boolean savePromotionPds(List<ProductCacheDetail> items)
	  {
	    synchronized (this)
	    {
	      boolean result = true;
	      try
	      {
	        // The list is copied into an array for the varargs form of insertOrReplaceInTx, which
	        // writes every row in one transaction. A null list throws inside the try and gives
	        // false.
	        this.promotionPdDao.insertOrReplaceInTx(items.toArray(new ProductCacheDetail[items.size()]));
	        
	        return result;
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	        result = false;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Deletes every promotion row of every Type. The rows in PromotionPd stay until
	   * clearPromotionPds runs.
	   */
	  public boolean clearPromotions()
	  {
	    synchronized (this)
	    {
	      boolean result = true;
	      try
	      {
	        this.promotionDao.deleteAll();
	        
	        return result;
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	        result = false;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Deletes every PromotionPd row, whatever its Type or PromotionId.
	   */
	  public boolean clearPromotionPds()
	  {
	    synchronized (this)
	    {
	      boolean result = true;
	      try
	      {
	        this.promotionPdDao.deleteAll();
	        
	        return result;
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	        result = false;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Builds a ProductValidity for each promotion of Type "promotions" and fills its batches
	   * from loadPromotionItems. The nested calls re-enter the lock already held, so they do not
	   * block. No match gives an empty list; an error gives null.
	   */
	  public List<ProductValidity> loadPromotionProducts()
	  {
	    synchronized (this)
	    {
	      List<ProductValidity> result = null;
	      try
	      {
	        result = new ArrayList<ProductValidity>();
	        
	        List<Promotion> promotions = this.promotionDao.queryBuilder().where(PromotionDao.Properties.Type.eq("promotions"), new WhereCondition[0]).list();
	        if (promotions == null) {
	          return null;
	        }
	        for (int i = 0; i < promotions.size(); i++)
	        {
	          ProductValidity item = new ProductValidity(promotions.get(i));
	          List<ProductCacheDetail> items = loadPromotionItems(item.getPromotionId());
	          // When the item query fails it returns null, and the promotion is kept with empty
	          // batches instead of being dropped.
	          if (items != null) {
	            item.batches.addAll(items);
	          }
	          result.add(item);
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	        result = null;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Looks up one promotion by Id, whatever its Type, and attaches its product rows the same
	   * way as loadPromotionProducts. Returns null when the promotion is absent or a query throws,
	   * which includes unique finding more than one row.
	   */
	  public ProductValidity loadPromotion(String promotionId)
	  {
	    synchronized (this)
	    {
	      try
	      {
	        Promotion promotion = (Promotion)this.promotionDao.queryBuilder().where(PromotionDao.Properties.Id.eq(promotionId), new WhereCondition[0]).unique();
	        if (promotion == null) {
	          return null;
	        }
	        ProductValidity item = new ProductValidity(promotion);
	        List<ProductCacheDetail> items = loadPromotionItems(item.getPromotionId());
	        if (items != null) {
	          item.batches.addAll(items);
	        }
	        return item;
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	        return null;
	      }
	    }
	  }
	  
	  /**
	   * True when the product appears in at least one non-gift row of Type "promotions". Returns
	   * false when none match or the query throws.
	   */
	  public boolean hasPromotions(String productId)
	  {
	    synchronized (this)
	    {
	      boolean result = false;
	      try
	      {
	        List<PromotionPd> pds = this.promotionPdDao.queryBuilder().where(PromotionPdDao.Properties.PdId.eq(productId), new WhereCondition[] { PromotionPdDao.Properties.IsGif.eq(Boolean.valueOf(false)), PromotionPdDao.Properties.Type.eq("promotions") }).list();
	        if (pds != null) {
	          return pds.size() != 0;
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Uses the same filter as hasPromotions but returns the row count, which counts rows, not
	   * distinct promotions. Returns 0 when none match or the query throws.
	   */
	  public int countPromotions(String productId)
	  {
	    synchronized (this)
	    {
	      int result = 0;
	      try
	      {
	        List<PromotionPd> pds = this.promotionPdDao.queryBuilder().where(PromotionPdDao.Properties.PdId.eq(productId), new WhereCondition[] { PromotionPdDao.Properties.IsGif.eq(Boolean.valueOf(false)), PromotionPdDao.Properties.Type.eq("promotions") }).list();
	        if (pds != null) {
	          result = pds.size();
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Looks at the product's rows of Type "promotions_v2" that are not gifts and also have
	   * IsUnconventional = true. Returns false when none match or on error.
	   */
	  public boolean hasPromotionsV2(String productId)
	  {
	    synchronized (this)
	    {
	      boolean result = false;
	      try
	      {
	        List<PromotionPd> pds = this.promotionPdDao.queryBuilder().where(PromotionPdDao.Properties.PdId.eq(productId), new WhereCondition[] { PromotionPdDao.Properties.IsGif.eq(Boolean.valueOf(false)), PromotionPdDao.Properties.IsUnconventional.eq(Boolean.valueOf(true)), PromotionPdDao.Properties.Type.eq("promotions_v2") }).list();
	        if (pds != null) {
	          return pds.size() != 0;
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Counts the product's non-gift rows of Type "promotions_v2". Returns 0 when none match or
	   * the query throws.
	   */
	  public int countPromotionsV2(String productId)
	  {
	    synchronized (this)
	    {
	      int result = 0;
	      try
	      {
	        List<PromotionPd> pds = this.promotionPdDao.queryBuilder().where(PromotionPdDao.Properties.PdId.eq(productId), new WhereCondition[] { PromotionPdDao.Properties.IsGif.eq(Boolean.valueOf(false)), PromotionPdDao.Properties.Type.eq("promotions_v2") }).list();
	        if (pds != null) {
	          result = pds.size();
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Returns the promotions of Type "promotions" that list the product, each with its full set
	   * of product rows. Gives an empty list when there are none, and null if the query or cursor
	   * setup throws.
	   */
	  public List<ProductValidity> loadPromotionsByCode(String productId)
	  {
	    synchronized (this)
	    {
	      List<ProductValidity> result = null;
	      try
	      {
	        result = new ArrayList<ProductValidity>();
	        
	        // promotions of the product, one row per promotion id
	        String sql = "select * from Promotion a where a." + PromotionDao.Properties.Type.columnName + " = '" + "promotions" + "'" + " and " + "a." + PromotionDao.Properties.Id.columnName + " in (select  " + PromotionPdDao.Properties.PromotionId.columnName + "  from PromotionPd where " + PromotionPdDao.Properties.Id.columnName + " in (select min(" + PromotionPdDao.Properties.Id.columnName + ") from " + "(select * from PromotionPd where " + PromotionPdDao.Properties.PdId.columnName + " = ?) group by " + PromotionPdDao.Properties.PromotionId.columnName + "))";
	        
	        // The nested query works from the inside out. The product's PromotionPd rows are
	        // grouped by PromotionId and the smallest Id of each group is kept. Those rows give
	        // back their PromotionId, and the Promotion rows of Type "promotions" with those ids
	        // are returned. Example: rows (Id 1, P1), (4, P1), (6, P2) keep Ids 1 and 6, giving P1
	        // and P2.
	        Cursor cursor = this.promotionDao.getDatabase().rawQuery(sql, new String[] { String.valueOf(productId) });
	        if (cursor != null)
	        {
	          int i = 0;
	          while (i < cursor.getCount())
	          {
	            // Rows are visited by position. fillEntity reads the Promotion columns from offset
	            // 0, which matches the column order of select * from Promotion.
	            cursor.moveToPosition(i);
	            // The inner catch skips a row that fails to map and moves on to the next, so one
	            // bad row does not empty the whole result.
	            try
	            {
	              ProductValidity item = new ProductValidity();
	              this.promotionDao.fillEntity(cursor, item, 0);
	              
	              List<ProductCacheDetail> items = loadPromotionItems(item.getPromotionId());
	              if (items != null) {
	                item.batches.addAll(items);
	              }
	              result.add(item);
	            }
	            catch (Exception e)
	            {
	              e.printStackTrace();
	            }
	            i++;
	          }
	          // The cursor is closed only after every row has been read; each row's item query
	          // runs while the cursor is still open.
	          cursor.close();
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	        result = null;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Wraps every PromotionPd row of the promotion as a ProductCacheDetail. Rows are ordered by
	   * IsGif ascending, so rows with IsGif false come before gift rows. Gives an empty list when
	   * there are none, null on error.
	   */
	  public List<ProductCacheDetail> loadPromotionItems(String promotionId)
	  {
	    synchronized (this)
	    {
	      List<ProductCacheDetail> result = null;
	      try
	      {
	        result = new ArrayList<ProductCacheDetail>();
	        List<PromotionPd> pds = this.promotionPdDao.queryBuilder().where(PromotionPdDao.Properties.PromotionId.eq(promotionId), new WhereCondition[0]).orderAsc(PromotionPdDao.Properties.IsGif).list();
	        for (int i = 0; i < pds.size(); i++)
	        {
	          ProductCacheDetail item = new ProductCacheDetail((PromotionPd)pds.get(i));
	          
	          result.add(item);
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	        result = null;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Returns the PromotionId values of the product's non-gift "promotions_v2" rows. Only a
	   * value equal to the one just before it is skipped, so rows P1, P1, P2 give [P1, P2].
	   * Returns null when no rows match, and also when the query throws.
	   */
	  public LinkedList<String> loadPromotionCodes(String productId)
	  {
	    synchronized (this)
	    {
	      LinkedList<String> result = null;
	      try
	      {
	        List<PromotionPd> pds = this.promotionPdDao.queryBuilder().where(PromotionPdDao.Properties.PdId.eq(productId), new WhereCondition[] { PromotionPdDao.Properties.IsGif.eq(Boolean.valueOf(false)), PromotionPdDao.Properties.Type.eq("promotions_v2") }).list();
	        if ((pds != null) && (pds.size() > 0))
	        {
	          result = new LinkedList<String>();
	          String promotionId = "";
	          for (int i = 0; i < pds.size(); i++) {
	            if (!promotionId.equals(((PromotionPd)pds.get(i)).getPromotionId()))
	            {
	              result.add(((PromotionPd)pds.get(i)).getPromotionId());
	              promotionId = ((PromotionPd)pds.get(i)).getPromotionId();
	            }
	          }
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Loads a record by primary key; null when no row has that key or the load throws.
	   */
	  public DingHuoHui loadDingHuoHui(String dinghuohuiId)
	  {
	    synchronized (this)
	    {
	      DingHuoHui result = null;
	      try
	      {
	        result = (DingHuoHui)this.dingHuoHuiDao.load(dinghuohuiId);
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Gathers DingHuoHui records in two steps. First come the records with Status "2" that are
	   * open to the customer. Then, when a product is given, come the records reached through the
	   * product's DingHuoHuiPd rows. If anything throws, the catch replaces the partial list with
	   * null.
	   */
	  public List<DingHuoHui> loadDingHuoHuis(String productId, String customerId)
	  {
	    synchronized (this)
	    {
	      List<DingHuoHui> result = null;
	      try
	      {
	        result = new ArrayList<DingHuoHui>();
	        if (!StringUtils.isEmpty(customerId))
	        {
	          // CustomerIds holds a comma-separated list. The four patterns match the id at the
	          // start, in the middle, at the end, or as the whole value; a null or empty list
	          // counts for every customer. Example: id 7 matches "3,7,9" through "%,7,%" but not
	          // "3,17", because each pattern needs a comma or a string edge next to the id.
	          List<DingHuoHui> cus = this.dingHuoHuiDao.queryBuilder().whereOr(DingHuoHuiDao.Properties.CustomerIds.like(customerId + ",%"), DingHuoHuiDao.Properties.CustomerIds.like("%," + customerId + ",%"), new WhereCondition[] { DingHuoHuiDao.Properties.CustomerIds.like("%," + customerId), DingHuoHuiDao.Properties.CustomerIds.eq(customerId), DingHuoHuiDao.Properties.CustomerIds.isNull(), DingHuoHuiDao.Properties.CustomerIds.eq("") }).where(DingHuoHuiDao.Properties.Status.eq("2"), new WhereCondition[0]).list();
	          if (cus != null) {
	            result.addAll(cus);
	          }
	        }
	        else
	        {
	          // Without a customer, only records whose CustomerIds is null or empty and whose
	          // Status is "2" are taken.
	          List<DingHuoHui> cus = this.dingHuoHuiDao.queryBuilder().whereOr(DingHuoHuiDao.Properties.CustomerIds.isNull(), DingHuoHuiDao.Properties.CustomerIds.eq(""), new WhereCondition[0]).where(DingHuoHuiDao.Properties.Status.eq("2"), new WhereCondition[0]).list();
	          if (cus != null) {
	            result.addAll(cus);
	          }
	        }
	        // The product step adds to the customer results rather than narrowing them, and it
	        // does not test Status.
	        if (!StringUtils.isEmpty(productId))
	        {
	          List<DingHuoHuiPd> pds = this.dingHuoHuiPdDao.queryBuilder().where(DingHuoHuiPdDao.Properties.PdId.eq(productId), new WhereCondition[0]).list();
	          if (pds != null)
	          {
	            HashMap<String, DingHuoHui> map = new HashMap<String, DingHuoHui>();
	            for (DingHuoHui added : result) {
	              map.put(added.getCode(), added);
	            }
	            for (int i = 0; i < pds.size(); i++)
	            {
	              // The value read by getSpec is passed as the primary key of the dinghuohui row.
	              // The map skips a record that comes up more than once through several product
	              // rows, and a record that was already added by the customer query above.
	              DingHuoHui item = (DingHuoHui)this.dingHuoHuiDao.load(((DingHuoHuiPd)pds.get(i)).getSpec());
	              // A record is added only when its PictureUrl value equals "1". A null PictureUrl
	              // throws, which sends the whole call to the catch and returns null.
	              if ((item != null) && 
	                (!map.containsKey(item.getCode())) && (item.getPictureUrl().equals("1")))
	              {
	                map.put(item.getCode(), item);
	                
	                result.add(item);
	              }
	            }
	            map.clear();
	          }
	        }
	      }
	      catch (Exception e)
	      {
	        result = null;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Returns the rows that belong to both the given DingHuoHui and the given product; null on
	   * error, with nothing printed.
	   */
	  public List<DingHuoHuiPd> loadDingHuoHuiPds(String dinghuohuiId, String productId)
	  {
	    synchronized (this)
	    {
	      List<DingHuoHuiPd> result = null;
	      try
	      {
	        result = this.dingHuoHuiPdDao.queryBuilder().where(DingHuoHuiPdDao.Properties.DingHuoHuiId.eq(dinghuohuiId), new WhereCondition[] { DingHuoHuiPdDao.Properties.PdId.eq(productId) }).list();
	      }
	      catch (Exception e)
	      {
	        result = null;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Loads one product row by primary key; null when it is absent or on error.
	   */
	  public DingHuoHuiPd loadDingHuoHuiPd(String id)
	  {
	    synchronized (this)
	    {
	      DingHuoHuiPd result = null;
	      try
	      {
	        result = (DingHuoHuiPd)this.dingHuoHuiPdDao.load(id);
	      }
	      catch (Exception e)
	      {
	        result = null;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Writes all records in one transaction, replacing rows with the same key. Returns false on
	   * any error, which is not printed.
	   */
	  public boolean saveDingHuoHuis(List<DingHuoHui> items)
	  {
	    synchronized (this)
	    {
	      boolean result = true;
	      try
	      {
	        this.dingHuoHuiDao.insertOrReplaceInTx(items);
	        
	        return result;
	      }
	      catch (Exception e)
	      {
	        result = false;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Same as saveDingHuoHuis but for the product rows. The two tables are saved by separate
	   * calls, so one save can succeed while the other fails.
	   */
	  public boolean saveDingHuoHuiPds(List<DingHuoHuiPd> items)
	  {
	    synchronized (this)
	    {
	      boolean result = true;
	      try
	      {
	        this.dingHuoHuiPdDao.insertOrReplaceInTx(items);
	        
	        return result;
	      }
	      catch (Exception e)
	      {
	        result = false;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Empties the DingHuoHui table. The product rows stay until clearDingHuoHuiPds runs, and
	   * errors are only printed.
	   */
	  public void clearDingHuoHuis()
	  {
	    synchronized (this)
	    {
	      try
	      {
	        this.dingHuoHuiDao.deleteAll();
	      }
	      catch (Exception localException)
	      {
	        localException.printStackTrace();
	      }
	    }
	  }
	  
	  /**
	   * Empties the DingHuoHuiPd table. Nothing is returned, so a failure shows up only as a
	   * printed stack trace.
	   */
	  public void clearDingHuoHuiPds()
	  {
	    synchronized (this)
	    {
	      try
	      {
	        this.dingHuoHuiPdDao.deleteAll();
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	    }
	  }
	  
	  /**
	   * Writes the CacheRecord rows in one transaction, replacing rows with the same key;
	   * loadCustomExts reads them back by DataId.
	   */
	  public boolean saveCustomExts(List<CacheRecord> items)
	  {
	    synchronized (this)
	    {
	      boolean result = true;
	      try
	      {
	        this.customExtDao.insertOrReplaceInTx(items);
	      }
	      catch (Exception e)
	      {
	        result = false;
	      }
	      return result;
	    }
	  }
	  
	  public boolean clearPdCaches(String functionType)
	  {
	    // Uses the false branch of deletePdCaches, so it removes only the lines of the
	    // functionType that have isCuXiaoGift = true, not every line of it.
	    return deletePdCaches(functionType, false);
	  }
	  
	  /**
	   * Removes every record with the DataId. Returns true even when none matched, and false only
	   * when the delete throws.
	   */
	  public boolean deleteCustomExts(String dataId)
	  {
	    synchronized (this)
	    {
	      boolean result = true;
	      try
	      {
	        this.customExtDao.queryBuilder().where(CustomExtDao.Properties.DataId.eq(dataId), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
	      }
	      catch (Exception e)
	      {
	        result = false;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Removes every record whose Function column equals the argument, across all DataId values.
	   */
	  public boolean deleteCustomExtsByGroup(String function)
	  {
	    synchronized (this)
	    {
	      boolean result = true;
	      try
	      {
	        this.customExtDao.queryBuilder().where(CustomExtDao.Properties.Function.eq(function), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
	      }
	      catch (Exception e)
	      {
	        result = false;
	      }
	      return result;
	    }
	  }
	  
	  /**
	   * Turns each record of the DataId into a ChexiaoContact and keys the map by contactEmail,
	   * which is read from the unit column. Returns null when no record matches or on error.
	   */
	  public LinkedHashMap<String, ChexiaoContact> loadCustomExts(String dataId)
	  {
	    synchronized (this)
	    {
	      LinkedHashMap<String, ChexiaoContact> result = null;
	      try
	      {
	        List<CacheRecord> items = this.customExtDao.queryBuilder().where(CustomExtDao.Properties.DataId.eq(dataId), new WhereCondition[0]).list();
	        if ((items != null) && (items.size() > 0))
	        {
	          result = new LinkedHashMap<String, ChexiaoContact>();
	          for (CacheRecord item : items)
	          {
	            ChexiaoContact info = new ChexiaoContact();
	            info.contactEmail = item.getUnit();
	            info.contactId = item.getCode();
	            info.contactPhone = item.getSpec();
	            info.contactName = item.getName();
	            
	            // A later record with the same unit value replaces the earlier contact but keeps
	            // its first position in the LinkedHashMap. All records with a null unit share the
	            // single null key.
	            result.put(info.contactEmail, info);
	          }
	        }
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      return result;
	    }
	  }

	// Other names the screens use for the calls above.

	/** Stores the line (a product or a promotion group); the same as insertPdCache. */
	public long saveCartItem(CartItem item) {
		// Passes back insertPdCache's row id, or -1 when the write threw.
		return insertPdCache(item);
	}

	/** The same as insertPdCache. */
	public long savePdCache(CartItem item) {
		return insertPdCache(item);
	}

	/** The same as insertPdCache. */
	public long savePdInfo(CartItem item) {
		return insertPdCache(item);
	}

	/** The same as insertPdCache. */
	public long saveProductInfo(CartItem item) {
		return insertPdCache(item);
	}

	/** The same as saveCmCache. */
	public boolean insertCmCache(CacheItem item) {
		return saveCmCache(item);
	}

	/** All lines of the cart; the same as loadPdCaches. */
	public List<CartItem> loadCartPdCaches(String functionType) {
		return loadPdCaches(functionType);
	}

	/** All lines of the cart; the same as loadPdCaches. */
	public List<CartItem> queryPdCaches(String functionType) {
		return loadPdCaches(functionType);
	}

	/** All lines of the cart; the same as loadPdCaches. */
	public List<CartItem> getCache(String functionType) {
		return loadPdCaches(functionType);
	}

	/** All lines of the cart; the same as loadPdCaches. */
	public List<CartItem> getSelectedItems(String functionType) {
		return loadPdCaches(functionType);
	}

	/** The promotion groups of the cart; the same as loadFlaggedPdCaches. */
	public List<CartItem> getLimitedItems(String functionType) {
		return loadFlaggedPdCaches(functionType);
	}

	/** The products of the promotion; the same as loadPromotionItems. */
	public List<ProductCacheDetail> getPromotionDetails(String promotionId) {
		return loadPromotionItems(promotionId);
	}

	/**
	 * Whether the promotion is valid today and has products.
	 */
	public boolean hasValidBatch(ProductValidity promotion) {
		// Checks null first, so isWithinValidity is never called on a null promotion. A promotion
		// loaded after its item query failed has empty batches and gives false.
		return promotion != null && promotion.isWithinValidity() && promotion.batches.size() > 0;
	}

	/**
	 * Deletes the lines of the product in the unit, from every cart.
	 */
	public boolean deletePdCacheByKey(String productId, String unitId) {
		synchronized (this) {
			try {
				// The two conditions are ANDed and no functionType is tested, so matching lines in
				// every functionType are deleted. Returns true even when nothing matched.
				this.pdCacheDao.queryBuilder()
						.where(PdCacheDao.Properties.pId.eq(productId),
								PdCacheDao.Properties.selectUnitId.eq(unitId))
						.buildDelete().executeDeleteWithoutDetachingEntities();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * Stores the products of a promotion; the price screens call savePromotionPds by this name
	 * right after savePromotion.
	 */
	public boolean loadSelectedPdCaches(List<ProductCacheDetail> items) {
		// Returns savePromotionPds' result unchanged: true after the transaction, false if it
		// threw. It only writes PromotionPd rows and reads nothing.
		return savePromotionPds(items);
	}
}
