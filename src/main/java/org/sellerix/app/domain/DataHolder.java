/*
 * Keeps one process-wide map from string keys to arbitrary objects, reached through a lazily
 * created singleton. Callers store values with put and read them back with typed getters. The
 * getters' casts are unchecked, so a wrong type surfaces as a ClassCastException where the caller
 * uses the value.
 */
package org.sellerix.app.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolder {
    // 通讯录列表
    public static final String CONTACT_LIST = "contact_list";
    // 通讯录Map
    public static final String CONTACT_MAP = "contact_map";

    private static DataHolder holder;
    private static Map<String,Object> datas;
    public static DataHolder getInstance(){
        if(holder == null){
            synchronized(DataHolder.class){
                if(holder == null){
                    holder = new DataHolder();
                }
            }
        }
        return holder;
    }

    private DataHolder(){
        datas = new HashMap<>();
    }

    @SuppressWarnings("unchecked")
    public <T> Map<String,T> getMap(String key){
        // A missing key returns a fresh empty map that is not stored, so adding to it changes
        // nothing the holder keeps.
        return (datas.containsKey(key)) ? (Map<String, T>) datas.get(key) : new HashMap<String,T>();
    }

    public <T> T getMapValue(String key){
        T value = null;
        // Looks inside the map stored under CONTACT_MAP, not under key. Returns null when either
        // that map or the key is missing.
        if (datas.containsKey(CONTACT_MAP)){
            Map<String, T> map = (Map<String, T>) datas.get(CONTACT_MAP);
            if (map.containsKey(key)){
                value = map.get(key);
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key){
        return (datas.containsKey(key)) ? (List<T>)datas.get(key) : new ArrayList<T>();
    }

    public <T> void put(String key,Object data){
        // Null data is ignored, so put cannot clear a key, and the old value stays.
        if(data != null){
            if(datas.containsKey(key)){
                datas.remove(key);
            }
            datas.put(key,data);
        }
    }

    public void clear() {
        if (datas != null) {
            datas.clear();
        }
    }
}
