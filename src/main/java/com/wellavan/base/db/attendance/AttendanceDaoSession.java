/*
 * Builds the per-session DAO from the master's shared config. The config is cloned so the identity
 * scope chosen here belongs to this session alone. The DAO is then registered against KaoqinItem
 * so generic session calls reach it.
 */
package com.wellavan.base.db.attendance;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class AttendanceDaoSession extends AbstractDaoSession {

    private final KaoqinItemDao kaoqinItemDao;
    private final DaoConfig optionConfig;

    public AttendanceDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        optionConfig = daoConfigMap.get(KaoqinItemDao.class).clone();
        optionConfig.initIdentityScope(type);

        kaoqinItemDao = new KaoqinItemDao(optionConfig, this);

        registerDao(KaoqinItem.class, kaoqinItemDao);
    }
    
    public KaoqinItemDao getKaoqinItemDao() {
        return kaoqinItemDao;
    }
    
}
