/*
 * Null-safe emptiness check for maps, and a HashMap factory whose argument is only the initial
 * capacity, not a size limit.
 */
package com.xm.questionhelper.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 容器工具类
 */
public class ContainerUtil {

    private ContainerUtil() {}

    public static boolean hasData(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    public static <K, V> Map<K, V> createMap(int capacity) {
        return new HashMap<K, V>(capacity);
    }
}
