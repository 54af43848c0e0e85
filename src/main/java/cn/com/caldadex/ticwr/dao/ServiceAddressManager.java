/*
 * Lazily created singleton that keeps previously used service addresses, one row per distinct
 * address text. saveAddress inserts a new address or refreshes the time of an existing one.
 * deleteByAddress removes an address, and loadAll returns all of them newest first.
 */
package cn.com.caldadex.ticwr.dao;

import cn.com.caldadex.ticwr.App;

import java.util.List;

public class ServiceAddressManager {

    private static volatile ServiceAddressManager instance;

    private ServiceAddressDao serviceAddressDao;

    private ServiceAddressManager() {
        serviceAddressDao = App.getInstance().getDatabase().getServiceAddressDao();
    }

    public static ServiceAddressManager getInstance() {
        // Double-checked locking: volatile publishes the fully built instance, and the inner check
        // stops two threads that both saw null from creating two managers.
        if (null == instance) {
            synchronized (ServiceAddressManager.class) {
                if (null == instance)
                    instance = new ServiceAddressManager();
            }
        }
        return instance;
    }

    public void saveAddress(String serviceAddress) {
        long currentTimeMillis = System.currentTimeMillis();
        // Because saveAddress never adds a second row for the same text, this query finds at most
        // one row, as unique needs. Example: saving "a" at 100 inserts a row; saving "a" again at
        // 200 updates that row to 200.
        ServiceAddress stored = serviceAddressDao.queryBuilder()
                .where(ServiceAddressDao.Properties.serviceAddressProperty.eq(serviceAddress))
                .orderDesc(ServiceAddressDao.Properties.createTimeProperty)
                .unique();
        if (null != stored) {
            stored.setCreateTime(currentTimeMillis);
            serviceAddressDao.update(stored);
        } else {
            ServiceAddress address = new ServiceAddress();
            address.setServiceAddress(serviceAddress);
            address.setCreateTime(currentTimeMillis);
            serviceAddressDao.insert(address);
        }
    }

    public void deleteByAddress(String address) {
        // Deletes in SQL without detaching matching entities already cached in the session's
        // identity scope.
        serviceAddressDao.queryBuilder()
                .where(ServiceAddressDao.Properties.serviceAddressProperty.eq(address))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<ServiceAddress> loadAll() {
        return serviceAddressDao.queryBuilder().orderDesc(ServiceAddressDao.Properties.createTimeProperty).list();
    }
}
