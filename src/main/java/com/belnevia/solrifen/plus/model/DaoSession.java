/*
 * Builds one greenDAO session over a database with a DAO each for InnerInfo and RobotSession. Each
 * DAO uses its own cloned config with the given identity scope type. Both are registered by entity
 * class so the base session's generic methods can find them.
 */
package com.belnevia.solrifen.plus.model;

import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig innerInfoDaoConfig;
    private final DaoConfig robotSessionDaoConfig;

    private final InnerInfoDao innerInfoDao;
    private final RobotSessionDao robotSessionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // daoConfigMap must hold entries for both DAO classes, or this throws
        // NullPointerException. The identity scope is set on the clone() result, not on the map's
        // entry.
        innerInfoDaoConfig = daoConfigMap.get(InnerInfoDao.class).clone();
        innerInfoDaoConfig.initIdentityScope(type);

        robotSessionDaoConfig = daoConfigMap.get(RobotSessionDao.class).clone();
        robotSessionDaoConfig.initIdentityScope(type);

        innerInfoDao = new InnerInfoDao(innerInfoDaoConfig, this);
        robotSessionDao = new RobotSessionDao(robotSessionDaoConfig, this);

        // Registration maps the entity class to its DAO, which the inherited AbstractDaoSession
        // methods use to dispatch by entity type.
        registerDao(InnerInfo.class, innerInfoDao);
        registerDao(RobotSession.class, robotSessionDao);
    }
    
    public void clear() {
        // Empties both identity scopes, so later queries build fresh entity objects instead of
        // returning ones cached by key.
        innerInfoDaoConfig.clearIdentityScope();
        robotSessionDaoConfig.clearIdentityScope();
    }

    public InnerInfoDao getInnerInfoDao() {
        return innerInfoDao;
    }

    public RobotSessionDao getRobotSessionDao() {
        return robotSessionDao;
    }

}
