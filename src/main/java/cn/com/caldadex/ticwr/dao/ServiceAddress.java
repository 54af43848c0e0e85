/*
 * Plain data holder for one saved service address: a Long key that stays null until the row is
 * inserted, the address text, and a creation time in milliseconds.
 */
package cn.com.caldadex.ticwr.dao;

public class ServiceAddress {

    private Long id;
    private String serviceAddress;
    /**
     * The manager sets this from System.currentTimeMillis and overwrites it each time the same
     * address is saved again, which makes it the sort key for "newest first".
     */
    private long createTime;

    public ServiceAddress() {
    }

    public ServiceAddress(Long id, String serviceAddress, long createTime) {
        this.id = id;
        this.serviceAddress = serviceAddress;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
