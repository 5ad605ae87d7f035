/*
 * Holds one cached order row with these fields: id, price and cache time as text, and last query
 * time and query count as ints, matching the columns MediaOrderDbUtils reads and writes. Only the
 * last query time and the query count can change after construction.
 */
package cn.draritro.gamesdk.fuse.media;

public class CacheOrderInfo {
    private String orderId, price, orderCacheTime;
    private int lastQueryTime;
    private int queryCount;

    /**
     * The arguments are id, price, cache time, last query time and count, which is the order
     * queryAllData passes them in.
     */
    public CacheOrderInfo(String orderId, String price, String orderCacheTime, int lastQueryTime, int queryCount) {
        this.orderId = orderId;
        this.orderCacheTime = orderCacheTime;
        this.lastQueryTime = lastQueryTime;
        this.queryCount = queryCount;
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }


    public String getPrice() {
        return price;
    }

    public String getOrderCacheTime() {
        return orderCacheTime;
    }

    public int getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(int lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public int getQueryCount() {
        return queryCount;
    }

    public void setQueryCount(int queryCount) {
        this.queryCount = queryCount;
    }


    /**
     * Receives an order once it is finished.
     */
    public interface CacheOrderCallback {
        void onOrderFinish(CacheOrderInfo cacheOrder);
    }
}
