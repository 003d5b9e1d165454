/*
 * Stores app settings in one private SharedPreferences file, fetched from AppContext on first use
 * and cached in a static field. Methods ending in 2 write with commit, which blocks until stored,
 * while the Async variants use apply, which queues the write and returns. Objects are kept as
 * Base64 text of Java serialization, and string maps as JSON object text, both in string entries
 * that the matching getter reads back.
 */
package com.lannonex.assassin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.renveza.common.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceUtils {

	/**
	 * Filled on the first getPrefs call and shared by every method.
	 */
	private static SharedPreferences prefs;

	/**
	 * def is unboxed, so passing null throws NullPointerException; the same holds for val in the
	 * Boolean writers.
	 */
	public static boolean getBoolean2(String key, Boolean def) {
		return getPrefs().getBoolean(key, def);
	}

	public static void putBoolean2(String key, Boolean val) {
		getPrefs().edit().putBoolean(key, val).commit();
	}

	public static void putBooleanAsync(String key, Boolean val) {
		getPrefs().edit().putBoolean(key, val).apply();
	}

	public static void remove2(String key) {
		getPrefs().edit().remove(key).commit();
	}

	public static String getString2(String key, String def) {
		return getPrefs().getString(key, def);
	}

	public static boolean putString2(String key, String val) {
		// Returns commit's result, true only when the value reached storage.
		return getPrefs().edit().putString(key, val).commit();
	}

	public static void putStringAsync(String key, String val) {
		getPrefs().edit().putString(key, val).apply();
	}

	public static int getInt2(String key, int def) {
		return getPrefs().getInt(key, def);
	}

	public static void putInt2(String key, int val) {
		getPrefs().edit().putInt(key, val).commit();
	}

	public static void putIntAsync(String key, int val) {
		getPrefs().edit().putInt(key, val).apply();
	}

	public static long getLong2(String key, long def) {
		return getPrefs().getLong(key, def);
	}

	public static void putLong2(String key, long val) {
		getPrefs().edit().putLong(key, val).commit();
	}

	public static void putLongAsync(String key, long val) {
		getPrefs().edit().putLong(key, val).apply();
	}

	public static float getFloat2(String key, float def) {
		return getPrefs().getFloat(key, def);
	}

	public static void putFloat2(String key, float val) {
		getPrefs().edit().putFloat(key, val).commit();
	}

	@SuppressWarnings("unchecked")
	public static <T> T getObject(String key) {
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		T obj = null;
		try {
			// A missing key and a key holding an empty string, as putObject writes for null, both
			// read back as null.
			String base64 = getPrefs().getString(key, "");
			if (base64.length() == 0)
				return null;
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			bais = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(bais);
			// The cast is unchecked, so a type mismatch shows up as ClassCastException at the
			// caller's assignment; decode or deserialization failures return null after printing.
			obj = (T) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null)
					ois.close();
				if (bais != null)
					bais.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	public static <T> boolean putObject(String key, T obj) {
		boolean flag = true;
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			SharedPreferences.Editor editor =  getPrefs().edit();
			if (null == obj) {
				// Null is stored as an empty string rather than removed, so contains2 still
				// reports the key.
				editor.putString(key, "");
				editor.commit();
				return flag;
			}
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// The serialized bytes are kept as Base64 text so they fit in a string preference.
			editor.putString(key,new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT)));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			// false only when serialization throws, for example NotSerializableException for an
			// object that isn't Serializable.
			flag = false;
		} finally {
			try {
				if (oos != null)
					oos.close();
				if (baos != null)
					baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	public static HashMap<String,String> getStringMap(String key){
		String jsonStr = getString2(key,"");
		// A LinkedHashMap keeps entries in the order JSONObject.names gives them; the map is never
		// null, is empty when the key is absent, and keeps entries read before a parse failure.
		HashMap<String,String> hashmap = new LinkedHashMap<>();
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				JSONArray names = object.names();
				if (names != null) {
					for (int i = 0; i < names.length(); i++) {
						String name = names.getString(i);
						String value = object.getString(name);
						hashmap.put(name,value);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hashmap;
	}

	public static boolean putStringMap(String key,Map<String,String> map){
		boolean flag = false;
		// An empty map writes nothing and returns false, leaving any earlier value in place; a
		// null map throws NullPointerException.
		if (!map.isEmpty()) {
			try {
				JSONObject object = new JSONObject();

				Iterator<Map.Entry<String, String>> entryIt = map.entrySet().iterator();
				while (entryIt.hasNext()) {
					Map.Entry<String, String> e = entryIt.next();
					// JSONObject.put with a null value removes that name, so null values are
					// dropped from the stored JSON.
					object.put(e.getKey(),e.getValue());
				}
				putString2(key, object.toString());
				flag = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 判断是否有该key对应的值
	 */
	public static boolean contains2(String key) {
		return getPrefs().contains(key);
	}

	/**
	 * Name of the preference file, opened with MODE_PRIVATE in getPrefs.
	 */
	private static final String PREFS_NAME = "ckcs";

	private static SharedPreferences getPrefs() {
		// Created lazily so no Context is needed until the first read or write.
		if (prefs == null) {
			SharedPreferences preferences = AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			prefs = preferences;
		}
		return prefs;
	}
}
