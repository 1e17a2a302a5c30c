package com.wellavan.base.db.im;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session on the chat group file.
 */
public class RongYunDaoSession extends AbstractDaoSession {

    private final DaoConfig rongYunGroupDaoConfig;
    private final DaoConfig rongYunGroupMemberDaoConfig;

    private final RongYunGroupDao rongYunGroupDao;
    private final RongYunGroupMemberDao rongYunGroupMemberDao;

    public RongYunDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        rongYunGroupDaoConfig = daoConfigMap.get(RongYunGroupDao.class).clone();
        rongYunGroupDaoConfig.initIdentityScope(type);

        rongYunGroupMemberDaoConfig = daoConfigMap.get(RongYunGroupMemberDao.class).clone();
        rongYunGroupMemberDaoConfig.initIdentityScope(type);

        rongYunGroupDao = new RongYunGroupDao(rongYunGroupDaoConfig, this);
        rongYunGroupMemberDao = new RongYunGroupMemberDao(rongYunGroupMemberDaoConfig, this);

        registerDao(RongYunGroup.class, rongYunGroupDao);
        registerDao(RongYunGroupMember.class, rongYunGroupMemberDao);
    }
    
    public RongYunGroupDao getRongYunGroupDao() {
        return rongYunGroupDao;
    }

    public RongYunGroupMemberDao getRongYunGroupMemberDao() {
        return rongYunGroupMemberDao;
    }

}
