/*
 * Stand-in for the platform's in-process cache, handed on to a Guava cache with the size and
 * timeout of its CacheConfigInfo.
 */
package kd.bos.cache;

import java.util.concurrent.TimeUnit;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

public class LocalMemoryCache {

    private final Cache<String, Object> cache;

    LocalMemoryCache(CacheConfigInfo config) {
        CacheBuilder<Object, Object> builder = CacheBuilder.newBuilder().maximumSize(config.maxItemSize);
        cache = (config.timeToLive ? builder.expireAfterWrite(config.timeout, TimeUnit.SECONDS)
            : builder.expireAfterAccess(config.timeout, TimeUnit.SECONDS)).build();
    }

    public Object get(String key) {
        return cache.getIfPresent(key);
    }

    public void put(String key, Object value) {
        cache.put(key, value);
    }
}
