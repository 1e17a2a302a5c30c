package com.wellavan.base.db.docmanager;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session on the document centre file.
 */
public class DocManagerDaoSession extends AbstractDaoSession {

    private final DaoConfig dMTabDaoConfig;
    private final DaoConfig dMDownloadTabDaoConfig;

    private final DMTabDao dMTabDao;
    private final DMDownloadTabDao dMDownloadTabDao;

    public DocManagerDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        dMTabDaoConfig = daoConfigMap.get(DMTabDao.class).clone();
        dMTabDaoConfig.initIdentityScope(type);

        dMDownloadTabDaoConfig = daoConfigMap.get(DMDownloadTabDao.class).clone();
        dMDownloadTabDaoConfig.initIdentityScope(type);

        dMTabDao = new DMTabDao(dMTabDaoConfig, this);
        dMDownloadTabDao = new DMDownloadTabDao(dMDownloadTabDaoConfig, this);

        registerDao(DMTab.class, dMTabDao);
        registerDao(DMDownloadTab.class, dMDownloadTabDao);
    }
    
    public DMTabDao getDMTabDao() {
        return dMTabDao;
    }

    public DMDownloadTabDao getDMDownloadTabDao() {
        return dMDownloadTabDao;
    }

}
