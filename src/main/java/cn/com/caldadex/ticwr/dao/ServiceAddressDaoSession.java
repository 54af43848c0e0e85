/*
 * Owns one ServiceAddressDao per session, built from a copy of the master's config so the session
 * gets its own identity scope of the requested type.
 */
package cn.com.caldadex.ticwr.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ServiceAddressDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;
    private final ServiceAddressDao serviceAddressDao;

    public ServiceAddressDaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from other sessions. If the master
        // never registered ServiceAddressDao, get returns null and this line throws.
        daoConfig = daoConfigMap.get(ServiceAddressDao.class).clone();
        daoConfig.initIdentityScope(identityScopeType);

        serviceAddressDao = new ServiceAddressDao(daoConfig, this);

        registerDao(ServiceAddress.class, serviceAddressDao);
    }
    
    public ServiceAddressDao getServiceAddressDao() {
        return serviceAddressDao;
    }

}
