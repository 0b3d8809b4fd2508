/*
 * Holds the single greenDAO DAO for DocLocalInfo records over a shared Database and registers it
 * with the base session, so entity-level calls on the session reach that DAO.
 */
package com.baidu.eduai.reader.wk.dao;

import com.baidu.eduai.reader.wk.model.DocLocalInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig docLocalInfoDaoConfig;

    private final DocLocalInfoDao docLocalInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning the config from the shared map gives this session its own identity scope. The
        // scope type passed in decides how loaded entities are cached.
        docLocalInfoDaoConfig = daoConfigMap.get(DocLocalInfoDao.class).clone();
        docLocalInfoDaoConfig.initIdentityScope(type);

        docLocalInfoDao = new DocLocalInfoDao(docLocalInfoDaoConfig, this);

        registerDao(DocLocalInfo.class, docLocalInfoDao);
    }

    public void clear() {
        // Only the cached entity identities are dropped; rows in the database are untouched.
        docLocalInfoDaoConfig.clearIdentityScope();
    }

    public DocLocalInfoDao getDocLocalInfoDao() {
        return docLocalInfoDao;
    }

}
