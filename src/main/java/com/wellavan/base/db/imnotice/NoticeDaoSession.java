package com.wellavan.base.db.imnotice;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session on the notice file.
 */
public class NoticeDaoSession extends AbstractDaoSession {

    private final DaoConfig noticeDaoConfig;
    private final DaoConfig noticeMessageDaoConfig;

    private final NoticeDao noticeDao;
    private final NoticeMessageDao noticeMessageDao;

    public NoticeDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        noticeMessageDaoConfig = daoConfigMap.get(NoticeMessageDao.class).clone();
        noticeMessageDaoConfig.initIdentityScope(type);

        noticeDao = new NoticeDao(noticeDaoConfig, this);
        noticeMessageDao = new NoticeMessageDao(noticeMessageDaoConfig, this);

        registerDao(Notice.class, noticeDao);
        registerDao(NoticeMessage.class, noticeMessageDao);
    }
    
    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public NoticeMessageDao getNoticeMessageDao() {
        return noticeMessageDao;
    }

}
