/*
 * Names the distributed cache that CacheHelper uses: COLLECT for archive collection, EAFC for
 * everything else.
 */
package kd.eafc.common.enumz;

/**
 * 缓存库
 */
public enum CacheDbEnum {

    COLLECT,// 归档缓存区
    EAFC// 通用缓存区
}
