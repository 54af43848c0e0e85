/*
 * Process-wide, in-memory cache of company option lists keyed by project id, kept in a static
 * HashMap.
 */
package cn.com.caldadex.ticwr.util;

import cn.com.caldadex.ticwr.model.CompanyOption;

import java.util.ArrayList;
import java.util.HashMap;

public class UnitCache {
    private static HashMap<String,ArrayList<CompanyOption>> cache=new HashMap<>();
    /**
     * A second put for the same project id replaces the earlier list.
     */
    public static void put(String projectId, ArrayList<CompanyOption> list){
        cache.put(projectId,list);
    }
    public static ArrayList<CompanyOption> get(String projectId){
        // Returns null for a project id that was never put, or after clear.
        return cache.get(projectId);
    }
    public static void clear(){
        if(cache!=null)
            cache.clear();
    }
}
