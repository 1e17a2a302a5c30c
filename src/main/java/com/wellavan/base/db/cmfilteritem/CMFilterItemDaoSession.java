/*
 * Gives each session its own CMFilterItemDao built on a cloned config, so the identity scope
 * chosen for this session stays out of the master's shared config map.
 */
package com.wellavan.base.db.cmfilteritem;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class CMFilterItemDaoSession extends AbstractDaoSession {

    private final DaoConfig config;

    private final CMFilterItemDao dao;

    public CMFilterItemDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Throws NullPointerException if the map lacks a CMFilterItemDao entry, which
        // CMFilterItemDaoMaster's constructor adds.
        config = daoConfigMap.get(CMFilterItemDao.class).clone();
        config.initIdentityScope(type);

        dao = new CMFilterItemDao(config, this);

        registerDao(CMFilterItem.class, dao);
    }

    public CMFilterItemDao getCMFilterItemDao() {
        return dao;
    }

}
