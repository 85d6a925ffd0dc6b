/*
 * Converts between JSON text and Java objects through one shared Gson instance, and adds two
 * helpers for raw JSON text. jsonToList wraps an element type in a parameterized ArrayList type so
 * Gson can build typed lists at runtime, while json2BeanObject logs parse errors and returns null.
 * removeJsonData deletes a key from a JSON object, and parseJsonFromTextFile reads text from the
 * app's private file storage for later parsing.
 */
package com.melmetec.tchat.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WiJsonTools {
	private static final String TAG = "WiJsonTools";
	
	private static void Logi(String log) {
		Log.i(TAG, log);
	}

	/**
	 * Shared by all conversion methods rather than created per call.
	 */
	private static Gson gs = new Gson();

	/**
	 * json转成list
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> jsonToList(String json, Type type) {
		// Passing ArrayList.class alone would lose T to type erasure, so the wrapper reports
		// ArrayList<type> to Gson; parse errors here propagate to the caller.
		ArrayListType listType = new ArrayListType(type);
		return gs.fromJson(json, listType);
	}

	public static <T> T json2BeanObject(String json, Type type) {
		if (gs == null) {
			gs = new Gson();
		}

		T msgObj = null;
		try {

			// Any exception is logged below and msgObj stays null, so callers get null instead of
			// an exception.
			msgObj = gs.fromJson(json, type);

		} catch (JsonSyntaxException e) {
			Logi("json2BeanObject -- JsonSyntaxException : " + e.getMessage());
		} catch (Exception e) {
			Logi("json2BeanObject -- Exception : " + e.getMessage());
		}
		return msgObj;
	}

	/**
	 * bean转成json
	 * <p>
	 * 注意：默认json是忽略值为null的字段的，解析json也将不会解析json中不存在的字段
	 */
	public static <T> String bean2Json(List<T> bean) {
		if (gs == null) {
			gs = new Gson();
		}

		return gs.toJson(bean);
	}

	/**
	 * bean转成json
	 * <p>
	 * 注意：默认json是忽略值为null的字段的，解析json也将不会解析json中不存在的字段
	 */
	public static <T> String bean2Json(T bean) {
		if (gs == null) {
			gs = new Gson();
		}

		return gs.toJson(bean);
	}
	
	/** 删除指定json中的字段 */
	public static String removeJsonData(String jsonData,String delKey){
		try {
			JsonParser jsonParser = new JsonParser();
			// Invalid JSON, or JSON that is not an object, throws here and the input string is
			// returned unchanged. Example: {"a":1,"b":2} with delKey "b" gives {"a":1}; an absent
			// key just reserializes the object.
			JsonElement parse = jsonParser.parse(jsonData);
			JsonObject fromJson = parse.getAsJsonObject();
			fromJson.remove(delKey);
			jsonData = fromJson.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}
	
	/** 读取data目录的文本返回json数据*/
	public static String parseJsonFromTextFile(Context mContext,String fileName) {
		String strJson = "";
		FileInputStream fin = null;
		ByteArrayOutputStream baoutStream  = null;
		try {
			// Opens fileName in the app's private files directory; a missing file lands in the
			// FileNotFoundException branch and "" is returned.
			fin = mContext.openFileInput(fileName);
			
			baoutStream = new ByteArrayOutputStream();			 
			byte buffer[] = new byte[1024];			 
			int readCount = 0;
			while((readCount = fin.read(buffer))!= -1){
				baoutStream.write(buffer, 0, readCount);
			}
			// Bytes are decoded with the platform default charset.
			strJson = baoutStream.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally{
			 
			if(fin !=null){
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if(baoutStream != null){
				try {
					baoutStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
		}
		return strJson;
	}

	/**
	 * 描述 ArrayList<T> 的参数化类型信息
	 */
	private static class ArrayListType implements ParameterizedType {
		private Type type;

		private ArrayListType(Type type) {
			this.type = type;
		}

		@Override
		public Type[] getActualTypeArguments() {
			return new Type[] { type };
		}

		@Override
		public Type getOwnerType() {
			// Null because ArrayList is a top-level class with no enclosing type.
			return null;
		}

		@Override
		public Type getRawType() {
			return ArrayList.class;
		}

	}
}
