package com.welmerex.upload.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welmerex.upload.task.UploadTaskInfo;

/**
 * The DAOs of one session on the H5 upload queue file.
 */
public class UploadDaoSession extends AbstractDaoSession {

    private final DaoConfig uploadTaskDaoConfig;

    private final UploadTaskDao uploadTaskDao;

    public UploadDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        uploadTaskDaoConfig = daoConfigMap.get(UploadTaskDao.class).clone();
        uploadTaskDaoConfig.initIdentityScope(type);

        uploadTaskDao = new UploadTaskDao(uploadTaskDaoConfig, this);

        registerDao(UploadTaskInfo.class, uploadTaskDao);
    }
    
    public UploadTaskDao getUploadTaskDao() {
        return uploadTaskDao;
    }

}
