/*
 * Supplies province names and each province's region list for a region picker. getProvinces builds
 * a fixed list of 34 names, and loadRegions reads the region names for one province from the
 * city.txt asset; both overwrite the shared provinces field, so it holds whichever list was
 * fetched last.
 */
package com.melmetec.tchats.ss;

import android.content.Context;

import com.melmetec.tchat.log.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityDataLoader {

	public ArrayList<String> provinces;
	
	public ArrayList<String> getProvinces(){
		provinces = new ArrayList<String>();
		provinces.add(0,"北京");
		provinces.add(1,"天津");
		provinces.add(2,"上海");
		provinces.add(3,"重庆");
		provinces.add(4,"河北");
		provinces.add(5,"山西");
		provinces.add(6,"辽宁");
		provinces.add(7,"吉林");
		provinces.add(8,"黑龙江");
		provinces.add(9,"江苏");
		provinces.add(10,"浙江");
		provinces.add(11,"安徽");
		provinces.add(12,"福建");
		provinces.add(13,"台湾");
		provinces.add(14,"江西");
		provinces.add(15,"山东");
		provinces.add(16,"河南");
		provinces.add(17,"湖北");
		provinces.add(18,"湖南");
		provinces.add(19,"广东");
		provinces.add(20,"海南");
		provinces.add(21,"四川");
		provinces.add(22,"贵州");
		provinces.add(23,"云南");
		provinces.add(24,"陕西");
		provinces.add(25,"甘肃");
		provinces.add(26,"青海");
		provinces.add(27,"内蒙古");
		provinces.add(28,"广西");
		provinces.add(29,"西藏");
		provinces.add(30,"宁夏");
		provinces.add(31,"新疆");
		provinces.add(32,"香港");
		provinces.add(33,"澳门");
		return provinces;
		
	}
	
	public ArrayList<String> loadRegions(Context context,String provinceName){
		provinces =(ArrayList<String>) parseRegions(context, provinceName);
		Logger.log("Test", "proList ----->>>>>>"+provinces);
		return provinces;
	}
	
	public List<String> parseRegions(Context context, String provinceName){
		// Stays null if the asset can't be read, the JSON doesn't parse or the province key is
		// missing, so callers receive null rather than an empty list.
		List<String> regionList = null;
		try {
			InputStream is = context.getAssets().open("city.txt");
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        String json = new String(buffer, "utf-8");
	        // Newlines are removed before the whole file is parsed as one JSON object keyed by
	        // province name.
	        json = json.replace("\n", "");
	        JSONObject jobj = new JSONObject(json);
	        // The province's value is read as a string and parsed again as an array of region
	        // names.
	        String regionJson = jobj.getString(provinceName);
	        JSONArray jarr = new JSONArray(regionJson);
	        regionList = new ArrayList<String>();
	        for(int i=0;i<jarr.length();i++){
	        	String area = jarr.getString(i);
	        	regionList.add(area);
	        	System.out.println(area);
	        }
		} catch (Exception e) {
			e.printStackTrace();
			return regionList;
		}
		return regionList;
	}
}
