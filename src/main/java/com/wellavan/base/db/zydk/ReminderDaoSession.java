package com.wellavan.base.db.zydk;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one session on the reminder file.
 */
public class ReminderDaoSession extends AbstractDaoSession {

    private final DaoConfig reminderTableDaoConfig;

    private final ReminderTableDao reminderTableDao;

    public ReminderDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        reminderTableDaoConfig = daoConfigMap.get(ReminderTableDao.class).clone();
        reminderTableDaoConfig.initIdentityScope(type);

        reminderTableDao = new ReminderTableDao(reminderTableDaoConfig, this);

        registerDao(Reminder.class, reminderTableDao);
    }
    
    public ReminderTableDao getReminderTableDao() {
        return reminderTableDao;
    }

}
