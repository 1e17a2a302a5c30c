package com.wellavan.base.db.cp;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session on the store sales product file.
 */
public class LocalPdDaoSession extends AbstractDaoSession {

    private final DaoConfig localPdDaoConfig;

    private final LocalPdDao localPdDao;

    public LocalPdDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        localPdDaoConfig = daoConfigMap.get(LocalPdDao.class).clone();
        localPdDaoConfig.initIdentityScope(type);

        localPdDao = new LocalPdDao(localPdDaoConfig, this);

        registerDao(LocalPd.class, localPdDao);
    }
    
    public LocalPdDao getLocalPdDao() {
        return localPdDao;
    }

}
