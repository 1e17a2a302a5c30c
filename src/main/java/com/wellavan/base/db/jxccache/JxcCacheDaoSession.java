/*
 * Builds and holds the greenDAO DAOs for the cache tables and registers each under an entity
 * class. The constructor takes each DAO's DaoConfig from the supplied map, clones it, sets up its
 * identity scope and builds the DAO on that config with this session. It then maps entity classes
 * to DAOs so the session's generic entity calls can find them. The getters hand out those same
 * instances for the session's lifetime.
 */
package com.wellavan.base.db.jxccache;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 表生成类的管理者
 * 用来操作表生成类，已达到操作数据库的目的
 */
public class JxcCacheDaoSession extends AbstractDaoSession {

    private final DaoConfig pdCacheConfig;
    private final DaoConfig customExtConfig;
    private final DaoConfig cmCacheConfig;
    private final DaoConfig promotionConfig;
    private final DaoConfig promotionPdConfig;
    private final DaoConfig dingHuoHuiConfig;
    private final DaoConfig dingHuoHuiPdConfig;

    private final PdCacheDao pdCacheDao;
    private final CustomExtDao customExtDao;
    private final CmCacheDao cmCacheDao;
    private final PromotionDao promotionDao;
    private final PromotionPdDao promotionPdDao;
    private final DingHuoHuiDao dingHuoHuiDao;
    private final DingHuoHuiPdDao dingHuoHuiPdDao;

    /**
     * The map must hold a config for each of the seven DAO classes; a missing entry makes get
     * return null and the clone call throw NullPointerException.
     */
    public JxcCacheDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so initIdentityScope sets the scope on the
        // copy and leaves the map's entry untouched for other sessions.
        pdCacheConfig = daoConfigMap.get(PdCacheDao.class).clone();
        pdCacheConfig.initIdentityScope(type);

        customExtConfig = daoConfigMap.get(CustomExtDao.class).clone();
        customExtConfig.initIdentityScope(type);

        cmCacheConfig = daoConfigMap.get(CmCacheDao.class).clone();
        cmCacheConfig.initIdentityScope(type);

        promotionConfig = daoConfigMap.get(PromotionDao.class).clone();
        promotionConfig.initIdentityScope(type);

        promotionPdConfig = daoConfigMap.get(PromotionPdDao.class).clone();
        promotionPdConfig.initIdentityScope(type);

        dingHuoHuiConfig = daoConfigMap.get(DingHuoHuiDao.class).clone();
        dingHuoHuiConfig.initIdentityScope(type);

        dingHuoHuiPdConfig = daoConfigMap.get(DingHuoHuiPdDao.class).clone();
        dingHuoHuiPdConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config at construction.
        pdCacheDao = new PdCacheDao(pdCacheConfig, this);
        customExtDao = new CustomExtDao(customExtConfig, this);
        cmCacheDao = new CmCacheDao(cmCacheConfig, this);
        promotionDao = new PromotionDao(promotionConfig, this);
        promotionPdDao = new PromotionPdDao(promotionPdConfig, this);
        dingHuoHuiDao = new DingHuoHuiDao(dingHuoHuiConfig, this);
        dingHuoHuiPdDao = new DingHuoHuiPdDao(dingHuoHuiPdConfig, this);

        // 以实体类注册对应的 Dao
        registerDao(CartItem.class, pdCacheDao);
        // Session-level lookups use the exact entity class as key, so an entity must be of a
        // registered class to reach its DAO.
        registerDao(CacheRecord.class, customExtDao);
        registerDao(CacheItem.class, cmCacheDao);
        registerDao(Promotion.class, promotionDao);
        registerDao(PromotionPd.class, promotionPdDao);
        // The DingHuoHui DAOs are registered under DingHuoHui and DingHuoHuiPd, so calls that pass
        // these entity classes reach those DAOs.
        registerDao(DingHuoHui.class, dingHuoHuiDao);
        registerDao(DingHuoHuiPd.class, dingHuoHuiPdDao);
    }


    /**
     * Returns the DAO built in the constructor; no new instance is made per call.
     */
    public PdCacheDao getPdCacheDao() {
        return pdCacheDao;
    }

    public CustomExtDao getCustomExtDao() {
        return customExtDao;
    }

    public CmCacheDao getCmCacheDao() {
        return cmCacheDao;
    }

    public PromotionDao getPromotionDao() {
        return promotionDao;
    }

    public PromotionPdDao getPromotionPdDao() {
        return promotionPdDao;
    }

    public DingHuoHuiDao getDingHuoHuiDao() {
        return dingHuoHuiDao;
    }

    public DingHuoHuiPdDao getDingHuoHuiPdDao() {
        return dingHuoHuiPdDao;
    }
}
