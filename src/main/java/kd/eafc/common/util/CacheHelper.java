/*
 * Wraps the platform caches behind static methods: one lazily built in-process cache and two named
 * distributed caches picked by CacheDbEnum. Every distributed operation prepends the tenant and
 * account prefix from getCachePrefix to the caller's key, so callers pass bare keys and data stays
 * apart between accounts. Local-cache keys are used as given. Plain values, map fields, sets,
 * lists and counters are each forwarded to the matching DistributeSessionlessCache call, and a few
 * helpers combine a read with a write.
 */
package kd.eafc.common.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheConfigInfo;
import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.cache.LocalMemoryCache;
import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.eafc.common.enumz.CacheDbEnum;

/**
 * 缓存存取工具类
 */
public class CacheHelper {

    private static Log logger = LogFactory.getLog(CacheHelper.class);

    /**
     * Both distributed caches are created once at class load and shared by all callers. "collect"
     * serves CacheDbEnum.COLLECT and "eafc" serves everything else.
     */
    private static DistributeSessionlessCache collectCache =
        CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("collect");// 归档缓存区
    // 通用缓存区
    private static DistributeSessionlessCache commonCache =
        CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("eafc");

    /**
     * Built on first use by getLocalMemoryCache, not at class load.
     */
    private static volatile LocalMemoryCache localCache = null;

    /**
     * 区域缓存
     * 
     * @return kd.bos.cache.LocalMemoryCache
     */
    private static LocalMemoryCache getLocalMemoryCache() {

        // The unlocked check returns the existing cache without synchronizing. The second check
        // inside the lock makes sure that two threads racing past the first check create the cache
        // only once.
        if (localCache != null) {
            return localCache;
        }
        synchronized (CacheHelper.class) {
            if (localCache == null) {
                // The cache holds up to 5000 items, with a timeout of 8*60*60 = 28800 and
                // time-to-live enabled. It is registered under the names eafc_region and base.
                CacheConfigInfo localConfig = new CacheConfigInfo();
                localConfig.setMaxItemSize(5000);
                localConfig.setTimeout(8 * 60 * 60);
                localConfig.setTimeToLive(true);
                localCache = CacheFactory.getCommonCacheFactory().$getOrCreateLocalMemoryCache("eafc_region", "base", localConfig);
            }
        }

        return localCache;
    }

    /**
     * 获取区域缓存数据
     * 
     * @param fullCacheKey 完整的缓存key
     * @return java.lang.Object
     */
    public static Object getLocalVal(String fullCacheKey) {

        // getLocalVal and getLocalObjVal make the same call. Keys here get no prefix, so a local
        // key is shared across tenants and accounts in this process.
        return getLocalMemoryCache().get(fullCacheKey);
    }

    /**
     * 获取本地缓存对象
     * 
     * @param fullCacheKey 完整的缓存key
     * @return java.lang.Object
     */
    public static Object getLocalObjVal(String fullCacheKey) {

        return getLocalMemoryCache().get(fullCacheKey);
    }

    /**
     * 设置区域缓存数据
     * 
     * @param content 内容
     * @param fullCacheKey 完整的缓存key
     */
    public static void setLocalVal(String fullCacheKey, String content) {

        getLocalMemoryCache().put(fullCacheKey, content);
    }

    /**
     * 设置区域缓存数据
     * 
     * @param content 内容
     * @param fullCacheKey 完整的缓存key
     */
    public static void setLocalObjVal(String fullCacheKey, Object content) {

        getLocalMemoryCache().put(fullCacheKey, content);
    }

    /**
     * 获取当前账套的缓存前缀
     * 
     * @return java.lang.String
     */
    public static String getCachePrefix() {
        // With tenant id t1 and account id 100 the prefix is t1_100_, so the key abc is stored as
        // t1_100_abc.
        return RequestContext.get().getTenantId() + '_' + RequestContext.get().getAccountId() + '_';
    }

    /**
     * 获取缓存
     * 
     * @param cacheDbEnum 缓存库
     * @return kd.bos.cache.DistributeSessionlessCache
     */
    public static DistributeSessionlessCache getCache(CacheDbEnum cacheDbEnum) {
        // A null or any other enum value falls back to the common cache. The comparison uses ==,
        // so a null argument causes no exception.
        if (cacheDbEnum == CacheDbEnum.COLLECT) {
            return collectCache;
        }
        if (cacheDbEnum == CacheDbEnum.EAFC) {
            return commonCache;
        }
        return commonCache;
    }

    /**
     * 存入缓存
     * 
     * @param key 缓存key
     * @param content 要缓存的内容
     * @param timeOut 有效时间(秒)
     */
    public static void put(CacheDbEnum cacheDbEnum, String key, String content, int timeOut) {
        getCache(cacheDbEnum).put(getCachePrefix() + key, content, timeOut);
    }

    /**
     * 存入缓存
     * 
     * @param key 缓存key
     * @param content 要缓存的内容
     */
    public static void put(CacheDbEnum cacheDbEnum, String key, String content) {
        getCache(cacheDbEnum).put(getCachePrefix() + key, content);
    }

    /**
     * 存入缓存
     * 
     * @param key 缓存key
     * @param content 要缓存的内容
     * @param timeOut 有效时间(秒)
     */
    public static void put(CacheDbEnum cacheDbEnum, String key, Map<String, String> content, int timeOut) {
        getCache(cacheDbEnum).put(getCachePrefix() + key, content, timeOut);
    }

    /**
     * 获取map类型缓存的值
     * 
     * @param key 缓存key
     * @return java.lang.String
     */
    public static String get(CacheDbEnum cacheDbEnum, String key, String mapKey) {
        // Reads the single field mapKey from a map stored under the prefixed key, as written by
        // the Map overload of put, and casts the result to String.
        return (String)getCache(cacheDbEnum).get(getCachePrefix() + key, mapKey);
    }

    /**
     * 获取缓存的值
     * 
     * @param key 缓存key
     * @return java.lang.String
     */
    public static String get(CacheDbEnum cacheDbEnum, String key) {
        String cacheKey = getCachePrefix() + key;
        return (String)getCache(cacheDbEnum).get(cacheKey);
    }

    /**
     * 删除缓存
     * 
     * @param key 缓存key
     */
    public static void remove(CacheDbEnum cacheDbEnum, String key) {
        getCache(cacheDbEnum).remove(getCachePrefix() + key);
    }

    /**
     * 向缓存集合中添加值
     * 
     * @param key 缓存key
     * @param value 要存入的值
     */
    public static int addToSet(CacheDbEnum cacheDbEnum, String key, String value) {
        // The single-value overloads wrap the value in a one-element array and delegate, so all
        // set writes for a given timeout variant go through one code path.
        return addToSet(cacheDbEnum, key, new String[] {value});
    }

    /**
     * 向缓存集合中添加值
     * 
     * @param key 缓存key
     * @param arr 要存入的值
     */
    public static int addToSet(CacheDbEnum cacheDbEnum, String key, String[] arr) {
        return getCache(cacheDbEnum).addToSet(getCachePrefix() + key, arr);
    }

    /**
     * 向缓存集合中添加值
     * 
     * @param key 缓存key
     * @param arr 要存入的值
     * @param timeOut 有效时间(秒)
     */
    public static int addToSet(CacheDbEnum cacheDbEnum, String key, String[] arr, int timeOut) {
        return getCache(cacheDbEnum).addToSet(getCachePrefix() + key, arr, timeOut);
    }

    /**
     * 向缓存集合中添加值
     *
     * @param key 缓存key
     * @param value 要存入的值
     */
    public static int addToSet(CacheDbEnum cacheDbEnum, String key, String value, int timeOut) {
        return addToSet(cacheDbEnum, key, new String[] {value}, timeOut);
    }

    /**
     * 获取缓存中存的所有值
     * 
     * @param key 缓存key
     * @return java.lang.String[]
     */
    public static String[] getSetValues(CacheDbEnum cacheDbEnum, String key) {
        return getCache(cacheDbEnum).getSetValues(getCachePrefix() + key);
    }

    /**
     * 删除缓存中的某一个值
     * 
     * @param key 缓存key
     * @param value 要移除的值
     */
    public static void removeSetValue(CacheDbEnum cacheDbEnum, String key, String value) {
        removeSetValues(cacheDbEnum, key, new String[] {value});
    }

    /**
     * 删除缓存中的某一个值
     * 
     * @param key 缓存key
     * @param arr 要移除的值
     */
    public static void removeSetValues(CacheDbEnum cacheDbEnum, String key, String[] arr) {
        getCache(cacheDbEnum).removeSetValues(getCachePrefix() + key, arr);
    }

    /**
     * 删除缓存中所有值
     * 
     * @param key 缓存key
     */
    public static void removeAllSetValues(CacheDbEnum cacheDbEnum, String key) {
        // An empty or missing set returns early. Otherwise the members are read again and passed
        // back to removeSetValues, so every value present at that second read is removed.
        String[] setValues = getCache(cacheDbEnum).getSetValues(getCachePrefix() + key);
        if (setValues == null || setValues.length == 0) {
            // 无数据
            return;
        }

        // 有数据 全部移除
        getCache(cacheDbEnum).removeSetValues(getCachePrefix() + key, getCache(cacheDbEnum).getSetValues(getCachePrefix() + key));
    }

    /**
     * 是否存在缓存中
     * 
     * @param key 缓存key
     * @param value 要检测的值
     * @return 是否存在
     */
    public static boolean isSetMember(CacheDbEnum cacheDbEnum, String key, String value) {
        String cacheKey = getCachePrefix() + key;
        String[] setValues = getCache(cacheDbEnum).getSetValues(cacheKey);
        // Membership is found by fetching the whole set and scanning it linearly, which costs one
        // round trip plus O(n) per call. A key with no set has no members.
        return setValues != null && Arrays.asList(setValues).indexOf(value) != -1;
    }

    /**
     * 自定义编号缓存
     * 
     * @param type 编号code
     * @param map 过滤条件
     * @param digit 位数
     * @return java.lang.String
     */
    public static String getCustomSerial(CacheDbEnum cacheDbEnum, String type, LinkedHashMap<String, String> map, Integer digit) {
        // The counter key is built from the map in insertion order, with blank values written as
        // null. For example, {org: A, year: ""} gives org:A_year:null_, so each distinct filter
        // combination keeps its own sequence.
        StringBuilder sb = new StringBuilder();
        map.entrySet().forEach(item -> {
            String value = "null";
            if (StringUtil.isNotBlank(item.getValue())) {
                value = item.getValue();
            }
            sb.append(item.getKey()).append(":").append(value).append("_");
        });

        long fileNo = getCache(cacheDbEnum).incrBy(
            getCachePrefix() + sb, 1);

        // The number is left-padded with thirteen zeros and cut to its last digit characters: 42
        // with digit 4 gives 0042, and 12345 with digit 4 gives 2345. digit must be non-null and
        // no longer than the padded string, or the unboxing or the substring throws.
        String gen = "0000000000000" + fileNo;
        return gen.substring(gen.length() - digit);
    }

    /**
     * 对指定的key，进行自增长
     * 
     * @param timeoutSeconds 超时时间，秒
     * @return 自增长结果
     */
    public static long inc(CacheDbEnum cacheDbEnum, String key, int timeoutSeconds) {
        String cacheKey = getCachePrefix() + key;
        // The timeout is passed to the cache along with the increment; the plain overload below
        // passes none.
        return getCache(cacheDbEnum).inc(cacheKey, timeoutSeconds);
    }

    /**
     * 对指定的key，进行自增长
     * 
     * @param key
     * @return 自增长的结果
     */
    public static long inc(CacheDbEnum cacheDbEnum, String key) {
        String cacheKey = getCachePrefix() + key;
        return getCache(cacheDbEnum).inc(cacheKey);
    }

    /**
     * 对指定的key，进行自减
     * 
     * @param timeoutSeconds 超时时间，秒
     * @return 更新后的结果
     */
    public static long decr(CacheDbEnum cacheDbEnum, String key, int timeoutSeconds) {
        String cacheKey = getCachePrefix() + key;
        // This is the decrement counterpart of inc and uses the same prefixed key, so inc and decr
        // on one key share a counter.
        return getCache(cacheDbEnum).decr(cacheKey, timeoutSeconds);
    }

    /**
     * 添加元素到list集合中
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @param value 要存入的值
     * @return int
     */
    public static int addList(CacheDbEnum cacheDbEnum, String key, String value) {
        return addList(cacheDbEnum, key, new String[]{value});
    }

    /**
     * 添加元素到list集合中
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @param value 要存入的值
     * @return int
     */
    public static int addList(CacheDbEnum cacheDbEnum, String key, String[] value) {
        String cacheKey = getCachePrefix() + key;
        return getCache(cacheDbEnum).addList(cacheKey, value);
    }

    /**
     * 添加元素到list集合中
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @param value 要存入的值
     * @param timeOut 有效时间(秒)
     * @return int
     */
    public static int addList(CacheDbEnum cacheDbEnum, String key, String value, int timeOut) {
        return addList(cacheDbEnum, key, new String[]{value}, timeOut);
    }

    /**
     * 添加元素到list集合中
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @param value 要存入的值
     * @param timeOut 有效时间(秒)
     * @return int
     */
    public static int addList(CacheDbEnum cacheDbEnum, String key, String[] value, int timeOut) {
        String cacheKey = getCachePrefix() + key;
        return getCache(cacheDbEnum).addList(cacheKey, value, timeOut);
    }

    /**
     * 获取list集合的长度
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @return int
     */
    public static int getListLength(CacheDbEnum cacheDbEnum, String key) {
        String cacheKey = getCachePrefix() + key;
        return getCache(cacheDbEnum).getListLength(cacheKey);
    }

    /**
     * 获取list集合的所有元素
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @return java.lang.String[]
     */
    public static String[] getList(CacheDbEnum cacheDbEnum, String key) {
        String cacheKey = getCachePrefix() + key;
        return getCache(cacheDbEnum).getList(cacheKey);
    }

    /**
     * 获取list集合中的对象
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @param index 索引值
     */
    public static String getListObject(CacheDbEnum cacheDbEnum, String key, int index) {
        String cacheKey = getCachePrefix() + key;
        return getCache(cacheDbEnum).getListObject(cacheKey, index);
    }

    /**
     * 根据索引移除list集合中的对象
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @param index 索引值
     */
    public static void removeListObject(CacheDbEnum cacheDbEnum, String key, int index) {
        String cacheKey = getCachePrefix() + key;
        getCache(cacheDbEnum).removeListObject(cacheKey, index);
    }

    /**
     * 根据元素移除list集合中的对象
     *
     * @param cacheDbEnum
     * @param key 缓存key
     * @param value 要移除的值
     */
    public static void removeListObject(CacheDbEnum cacheDbEnum, String key, String value) {
        // Only the first matching element is removed, by its index at the time of the read. The
        // list is fetched in full, and then a second call removes that index.
        List<String> list = Arrays.asList(getList(cacheDbEnum, key));
        if (list.contains(value)) {
            removeListObject(cacheDbEnum, key, list.indexOf(value));
        }
    }

    /**
     * 根据索引移除list集合中的对象
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @param from 开始的索引
     */
    public static void removeListObjects(CacheDbEnum cacheDbEnum, String key, int from, int to) {
        String cacheKey = getCachePrefix() + key;
        getCache(cacheDbEnum).removeListObjects(cacheKey, from, to);
    }

    /**
     * 移除list集合中的所有对象
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     */
    public static void removeAllListObjects(CacheDbEnum cacheDbEnum, String key) {
        // Passes 0 and the current length as the range; whether the end index is inclusive is left
        // to removeListObjects in the cache.
        removeListObjects(cacheDbEnum, key, 0, getListLength(cacheDbEnum, key));
    }

    /**
     * list集合中是否存在
     * 
     * @param cacheDbEnum
     * @param key 缓存key
     * @return 是否存在
     */
    public static boolean isListMember(CacheDbEnum cacheDbEnum, String key, String value) {
        String[] values = getList(cacheDbEnum, key);
        // Like isSetMember, this fetches the whole list and scans it.
        return Arrays.asList(values).indexOf(value) != -1;
    }

}
