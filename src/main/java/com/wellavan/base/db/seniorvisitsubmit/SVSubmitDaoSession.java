package com.wellavan.base.db.seniorvisitsubmit;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session on the visit form queue file.
 */
public class SVSubmitDaoSession extends AbstractDaoSession {

    private final DaoConfig sVSubmitInfoDaoConfig;
    private final DaoConfig sVSubmitCacheDaoConfig;

    private final SVSubmitInfoDao sVSubmitInfoDao;
    private final SVSubmitCacheDao sVSubmitCacheDao;

    public SVSubmitDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        sVSubmitInfoDaoConfig = daoConfigMap.get(SVSubmitInfoDao.class).clone();
        sVSubmitInfoDaoConfig.initIdentityScope(type);

        sVSubmitCacheDaoConfig = daoConfigMap.get(SVSubmitCacheDao.class).clone();
        sVSubmitCacheDaoConfig.initIdentityScope(type);

        sVSubmitInfoDao = new SVSubmitInfoDao(sVSubmitInfoDaoConfig, this);
        sVSubmitCacheDao = new SVSubmitCacheDao(sVSubmitCacheDaoConfig, this);

        registerDao(SVSubmitInfo.class, sVSubmitInfoDao);
        registerDao(SVSubmitCache.class, sVSubmitCacheDao);
    }
    
    public SVSubmitInfoDao getSVSubmitInfoDao() {
        return sVSubmitInfoDao;
    }

    public SVSubmitCacheDao getSVSubmitCacheDao() {
        return sVSubmitCacheDao;
    }

}
