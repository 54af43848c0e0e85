package cn.com.caldadex.ticwr.util;

import cn.com.caldadex.ticwr.model.CompanyOption;

import java.util.ArrayList;
import java.util.HashMap;

public class UnitCache {
    private static HashMap<String,ArrayList<CompanyOption>> cache=new HashMap<>();
    public static void put(String info, ArrayList<CompanyOption> list){
        cache.put(info,list);
    }
    public static ArrayList<CompanyOption> get(String info){
        return cache.get(info);
    }
    public static void clear(){
        if(cache!=null)
            cache.clear();
    }
}
