package cn.com.caldadex.ticwr.dao;

import cn.com.caldadex.ticwr.App;

import java.util.List;

public class ServiceAddressManager {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ServiceAddressManager instance;

    private ServiceAddressDao serviceAddressDao;

    private ServiceAddressManager() {
        // Needs the application object and its database ready before first use.
        serviceAddressDao = App.getInstance().getDatabase().getServiceAddressDao();
    }

    public static ServiceAddressManager getInstance() {
        if (null == instance) {
            synchronized (ServiceAddressManager.class) {
                // Checked again under the lock so two racing threads build only one instance.
                if (null == instance)
                    instance = new ServiceAddressManager();
            }
        }
        return instance;
    }

    public void saveAddress(String serviceAddress) {
        long currentTimeMillis = System.currentTimeMillis();
        ServiceAddress query = serviceAddressDao.d()
                .a(ServiceAddressDao.Properties.serviceAddressProperty.a(serviceAddress))
                .a(ServiceAddressDao.Properties.createTimeProperty)
                .d();
        // An address already stored is touched, not duplicated, so each address stays one row with
        // its latest time.
        if (null != query) {
            query.setCreateTime(currentTimeMillis);
            serviceAddressDao.c(query);
        } else {
            ServiceAddress address = new ServiceAddress();
            address.setServiceAddress(serviceAddress);
            address.setCreateTime(currentTimeMillis);
            serviceAddressDao.b(address);
        }
    }

    public void deleteByAddress(String address) {
        serviceAddressDao.d()
                .a(ServiceAddressDao.Properties.serviceAddressProperty.a(address))
                .b().b();
    }

    public List<ServiceAddress> loadAll() {
        // Sorted by createTime.
        return serviceAddressDao.d().a(ServiceAddressDao.Properties.createTimeProperty).c();
    }
}
