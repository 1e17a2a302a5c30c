package com.wellavan.base.db.seniorvisitcache;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session on the visit form cache file.
 */
public class SeniorVisitCacheDaoSession extends AbstractDaoSession {

    private final DaoConfig seniorVisitCacheInfoDaoConfig;

    private final SeniorVisitCacheInfoDao seniorVisitCacheInfoDao;

    public SeniorVisitCacheDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        seniorVisitCacheInfoDaoConfig = daoConfigMap.get(SeniorVisitCacheInfoDao.class).clone();
        seniorVisitCacheInfoDaoConfig.initIdentityScope(type);

        seniorVisitCacheInfoDao = new SeniorVisitCacheInfoDao(seniorVisitCacheInfoDaoConfig, this);

        registerDao(SeniorVisitCacheInfo.class, seniorVisitCacheInfoDao);
    }
    
    public SeniorVisitCacheInfoDao getSeniorVisitCacheInfoDao() {
        return seniorVisitCacheInfoDao;
    }

}
