/*
 * Session that owns one ScheduleTXDao, built from a per-session copy of the master's
 * configuration.
 */
package com.wellavan.base.db.scheduletx;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final ScheduleTXDao scheduleTXDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set below local to this session rather than altering
        // the config shared through the master's map.
        daoConfig = daoConfigMap.get(ScheduleTXDao.class).clone();
        daoConfig.initIdentityScope(type);

        scheduleTXDao = new ScheduleTXDao(daoConfig, this);

        // Registering by entity class lets the session's generic entity calls find this DAO.
        registerDao(ScheduleTX.class, scheduleTXDao);
    }
    
    public ScheduleTXDao getScheduleTXDao() {
        return scheduleTXDao;
    }
}
