/*
 * Builds, per session, one DAO for each of the twelve offline-data tables. For every DAO class it
 * clones the master's shared DaoConfig, gives the clone an identity scope of the requested type,
 * creates the DAO over it with this session, and registers the DAO under its entity class. That
 * registration lets AbstractDaoSession's generic insert, load and query calls find the right DAO.
 * Instances come from OfflineDataDaoMaster.newSession, and the getters then return the same DAO
 * objects for the session's lifetime. Entity caching is shared only among the DAOs of one session.
 */
package com.wellavan.base.db.offlinedata;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class OfflineDataSession extends AbstractDaoSession {

    /**
     * Private copies of the master's configurations that carry this session's identity scope, so
     * caches are never shared between sessions.
     */
    private final DaoConfig deptConfig;
    private final DaoConfig empConfig;
    private final DaoConfig pdConfig;
    private final DaoConfig pdTypeConfig;
    private final DaoConfig cmConfig;
    private final DaoConfig cmTypeConfig;
    private final DaoConfig cmDistConfig;
    private final DaoConfig timestampConfig;
    private final DaoConfig linkmanConfig;
    private final DaoConfig pdUnitConfig;
    private final DaoConfig pdExtDetailConfig;
    private final DaoConfig pdDicConfig;

    private final DepttabDao deptDao;
    private final EmptabDao empDao;
    private final PdtabDao pdDao;
    private final PdtypetabDao pdTypeDao;
    private final CmtabDao cmDao;
    private final CmtypetabDao cmTypeDao;
    private final CmdisttabDao cmDistDao;
    private final TimestamptabDao timestampDao;
    private final LinkmantabDao linkmanDao;
    private final PdUnitDao pdUnitDao;
    private final PdExtDetailDao pdExtDetailDao;
    private final PdDicDao pdDicDao;

    /**
     * daoConfigMap must hold an entry for each of the twelve DAO classes, as
     * OfflineDataDaoMaster's constructor registers them; a missing one fails at the get-and-clone
     * step.
     */
    public OfflineDataSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning comes before initIdentityScope so the scope lands on the copy and the master's
        // config stays reusable. With IdentityScopeType.None no cache is made; with Session,
        // loaded entities are cached by key.
        deptConfig = daoConfigMap.get(DepttabDao.class).clone();
        deptConfig.initIdentityScope(type);

        empConfig = daoConfigMap.get(EmptabDao.class).clone();
        empConfig.initIdentityScope(type);

        pdConfig = daoConfigMap.get(PdtabDao.class).clone();
        pdConfig.initIdentityScope(type);

        pdTypeConfig = daoConfigMap.get(PdtypetabDao.class).clone();
        pdTypeConfig.initIdentityScope(type);

        cmConfig = daoConfigMap.get(CmtabDao.class).clone();
        cmConfig.initIdentityScope(type);

        cmTypeConfig = daoConfigMap.get(CmtypetabDao.class).clone();
        cmTypeConfig.initIdentityScope(type);

        cmDistConfig = daoConfigMap.get(CmdisttabDao.class).clone();
        cmDistConfig.initIdentityScope(type);

        timestampConfig = daoConfigMap.get(TimestamptabDao.class).clone();
        timestampConfig.initIdentityScope(type);

        linkmanConfig = daoConfigMap.get(LinkmantabDao.class).clone();
        linkmanConfig.initIdentityScope(type);

        pdUnitConfig = daoConfigMap.get(PdUnitDao.class).clone();
        pdUnitConfig.initIdentityScope(type);

        pdExtDetailConfig = daoConfigMap.get(PdExtDetailDao.class).clone();
        pdExtDetailConfig.initIdentityScope(type);
        
        pdDicConfig = daoConfigMap.get(PdDicDao.class).clone();
        pdDicConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready, each bound to this session.
        deptDao = new DepttabDao(deptConfig, this);
        empDao = new EmptabDao(empConfig, this);
        pdDao = new PdtabDao(pdConfig, this);
        pdTypeDao = new PdtypetabDao(pdTypeConfig, this);
        cmDao = new CmtabDao(cmConfig, this);
        cmTypeDao = new CmtypetabDao(cmTypeConfig, this);
        cmDistDao = new CmdisttabDao(cmDistConfig, this);
        timestampDao = new TimestamptabDao(timestampConfig, this);
        linkmanDao = new LinkmantabDao(linkmanConfig, this);
        pdUnitDao = new PdUnitDao(pdUnitConfig, this);
        pdExtDetailDao = new PdExtDetailDao(pdExtDetailConfig, this);
        pdDicDao = new PdDicDao(pdDicConfig, this);

        // Maps each entity class to the DAO that stores it, e.g. Department rows belong to
        // DepttabDao; session calls that pass an entity or its class resolve their DAO through
        // this map.
        registerDao(Department.class, deptDao);
        registerDao(EmpEntity.class, empDao);
        registerDao(ProductEntity.class, pdDao);
        registerDao(PdType.class, pdTypeDao);
        registerDao(FifteenStringBean.class, cmDao);
        registerDao(FiveStringBean.class, cmTypeDao);
        registerDao(SixStringBean.class, cmDistDao);
        registerDao(Timestamp.class, timestampDao);
        registerDao(LinkmanEntity.class, linkmanDao);
        registerDao(OfflineProduct.class, pdUnitDao);
        registerDao(PdExtDetailEntity.class, pdExtDetailDao);
        registerDao(PdDicEntity.class, pdDicDao);
    }
    
    /**
     * Getters return final fields, so every call within one session yields the same DAO.
     */
    public DepttabDao getDeptDao() {
        return deptDao;
    }

    public EmptabDao getEmpDao() {
        return empDao;
    }

    public PdtabDao getPdDao() {
        return pdDao;
    }

    public PdtypetabDao getPdTypeDao() {
        return pdTypeDao;
    }

    public CmtabDao getCmDao() {
        return cmDao;
    }

    public CmtypetabDao getCmTypeDao() {
        return cmTypeDao;
    }

    public CmdisttabDao getCmDistDao() {
        return cmDistDao;
    }

    public TimestamptabDao getTimestampDao() {
        return timestampDao;
    }

    public LinkmantabDao getLinkmanDao() {
        return linkmanDao;
    }

    public PdUnitDao getPdUnitDao() {
        return pdUnitDao;
    }

    public PdExtDetailDao getPdExtDetailDao() {
        return pdExtDetailDao;
    }
    
    public PdDicDao getPdDicDao() {
        return pdDicDao;
    }

}
