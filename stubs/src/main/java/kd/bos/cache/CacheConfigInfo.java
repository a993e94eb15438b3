/*
 * Stand-in for the platform's local cache settings.
 */
package kd.bos.cache;

public class CacheConfigInfo {

    int maxItemSize;
    int timeout;
    boolean timeToLive;

    public void setMaxItemSize(int maxItemSize) {
        this.maxItemSize = maxItemSize;
    }

    /**
     * @param timeout seconds
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * true: an item expires the timeout after it was put; false: after it was last read or put.
     */
    public void setTimeToLive(boolean timeToLive) {
        this.timeToLive = timeToLive;
    }
}
