package com.huawei.hwmfoundation.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * In-memory cache of lists that pages hand on to each other (e.g. the contacts selected), one
 * list a key; a page may write its part by page number.
 */
public class PageCutCacheUtil {

    private static final PageCutCacheUtil INSTANCE = new PageCutCacheUtil();

    private final Map<String, List<Object>> cache = new HashMap<>();

    public static PageCutCacheUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Puts the value at position pageNumber of the key's list, filling any gap with nulls.
     */
    public synchronized void write(String key, Object value, int pageNumber) {
        List<Object> list = cache.get(key);
        if (list == null) {
            list = new ArrayList<>();
            cache.put(key, list);
        }
        while (list.size() <= pageNumber) {
            list.add(null);
        }
        list.set(pageNumber, value);
    }

    /**
     * Replaces the key's list with the array's items.
     */
    public synchronized void writeAll(String key, JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        cache.put(key, list);
    }

    /**
     * The key's list (empty when nothing was written), without the gaps.
     */
    public synchronized JSONArray read(String key) {
        JSONArray array = new JSONArray();
        List<Object> list = cache.get(key);
        if (list != null) {
            for (Object item : list) {
                if (item != null) {
                    array.put(item);
                }
            }
        }
        return array;
    }

    public synchronized void clear(String key) {
        cache.remove(key);
    }
}
