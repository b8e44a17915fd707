/*
 * Holds one static, mutable flag, useCacheData, which starts false.
 */
package com.zalvora.store.common.zalvora;

/**
 * 版本控制类
 */
public class VersionManager {
    public static boolean useCacheData = false;
}
