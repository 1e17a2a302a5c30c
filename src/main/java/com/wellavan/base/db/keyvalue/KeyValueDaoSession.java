package com.wellavan.base.db.keyvalue;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session on the settings file.
 */
public class KeyValueDaoSession extends AbstractDaoSession {

    private final DaoConfig keyValueItemDaoConfig;

    private final KeyValueItemDao keyValueItemDao;

    public KeyValueDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        keyValueItemDaoConfig = daoConfigMap.get(KeyValueItemDao.class).clone();
        keyValueItemDaoConfig.initIdentityScope(type);

        keyValueItemDao = new KeyValueItemDao(keyValueItemDaoConfig, this);

        registerDao(KeyValueItem.class, keyValueItemDao);
    }
    
    public KeyValueItemDao getKeyValueItemDao() {
        return keyValueItemDao;
    }

}
