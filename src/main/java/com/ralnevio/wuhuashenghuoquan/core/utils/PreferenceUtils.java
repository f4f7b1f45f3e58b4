/*
 * Wraps one Android SharedPreferences file for typed reads and writes, and stores whole
 * Serializable objects as Base64 text. Each instance holds a single mPreference handle. It is
 * opened in private mode (0) on the fixed "APP_PLATEFORM_INFO" file or on a file the caller names,
 * and getSharedPreferences can later point it at another file for all later calls. Writes go
 * through edit() and the synchronous commit(), so the value is on disk when the call returns.
 * putObject and getObject work as a pair through Java serialization and Base64, so getObject can
 * only read back text that putObject wrote.
 */
package com.ralnevio.wuhuashenghuoquan.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralnevio.wuhuashenghuoquan.core.utils.base64.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferenceUtils {

	/**
	 * The only state: every read, write, remove and clear goes to whichever file this points at
	 * when the call runs.
	 */
	private SharedPreferences mPreference;

	public PreferenceUtils(Context context) {
		this.mPreference = context.getSharedPreferences("APP_PLATEFORM_INFO", 0);
	}

	public PreferenceUtils(Context context, String fileName) {
		this.mPreference = context.getSharedPreferences(fileName, 0);
	}

	/**
	 * Despite its name this returns nothing; it swaps mPreference to fileName, so later calls on
	 * this instance read and write that file instead.
	 */
	public void getSharedPreferences(Context context, String fileName) {
		this.mPreference = context.getSharedPreferences(fileName, 0);
	}

	/**
	 * 使用commit方法，保存int数据类型
	 * 
	 * @param key
	 * @param value
	 */
	public void write(String key, int value) {
		// commit() writes synchronously, but its boolean result is not passed back to the caller
		// here or in the other void writers.
		mPreference.edit().putInt(key, value).commit();
	}

	/**
	 * 保存基本Boolean数据类型
	 * 
	 * @param key
	 * @param value
	 */
	public void write(String key, boolean value) {
		mPreference.edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存基本String数据类型
	 * 
	 * @param key
	 * @param value
	 */
	public void write(String key, String value) {
		mPreference.edit().putString(key, value).commit();
	}

	/**
	 * 读取int类型配置信息
	 * 
	 * @param key
	 * @return
	 */
	public int readInt(String key) {

		// A missing key reads as 0, which looks the same as a stored 0; use the two-argument form
		// to pick another fallback.
		return mPreference.getInt(key, 0);
	}

	/**
	 * 读取int类型配置信息
	 * 
	 * @param key
	 * @return
	 */
	public int readInt(String key, int defValue) {

		return mPreference.getInt(key, defValue);
	}

	/**
	 * 读取boolean类型配置信息
	 * 
	 * @param key
	 * @return
	 */
	public boolean readBoolean(String key) {

		return mPreference.getBoolean(key, false);
	}

	/**
	 * 读取boolean类型配置信息
	 * 
	 * @param key
	 * @return
	 */
	public boolean readBoolean(String key, boolean bool) {

		return mPreference.getBoolean(key, bool);
	}

	/**
	 * 读取string类型配置信息
	 * 
	 * @param key
	 * @return
	 */
	public String readString(String key) {

		// Returns null when the key is absent.
		return mPreference.getString(key, null);
	}

	/**
	 * 读取string类型配置信息
	 * 
	 * @param key
	 * @return
	 */
	public String readString(String key, String value) {

		return mPreference.getString(key, value);
	}

	/**
	 * 保存实例化type对象
	 * 
	 * @param key
	 * @param value
	 */
	public boolean put(String key, Object value) {

		SharedPreferences.Editor editor = null;
		boolean bool = false;
		// A null value writes nothing and returns false without opening an editor.
		if (null == value) {
			return false;
		} else {
			editor = mPreference.edit();
			// A type other than Integer, Boolean, Long, Float or String adds nothing, so no commit
			// runs and false is returned.
			if (value instanceof Integer)
				editor.putInt(key, ((Integer) value).intValue());
			else if (value instanceof Boolean)
				editor.putBoolean(key, ((Boolean) value).booleanValue());
			else if (value instanceof Long)
				editor.putLong(key, ((Long) value).longValue());
			else if (value instanceof Float)
				editor.putFloat(key, ((Float) value).floatValue());
			else if (value instanceof String) {
				Log.d("test", key + "&&" + value);
				editor.putString(key, value.toString());
			} else
				return false;

			// Returns commit()'s own result, so true means the value was persisted.
			bool = editor.commit();
		}
		return bool;
	}

	/**
	 * 读取实例化对象
	 * 
	 * @param key
	 * @param type
	 * @return
	 */
	public Object get(String key, Class type) {
		Object result = this.get(key, type, null);
		return result;
	}

	/**
	 * 读取对象
	 * 
	 * @param key
	 * @param type
	 * @param defVal
	 * @return
	 */
	public Object get(String key, Class type, Object defVal) {
		Object result = null;
		// The type is matched by its fully qualified name, so only the five boxed wrapper classes
		// are recognised. Any other class, including primitive int.class whose name is "int",
		// falls through and returns null.
		String typeName = type.getName();

		if (typeName.equals("java.lang.Integer")) {
			// With no default supplied, a missing Integer, Long or Float key reads as -1 and a
			// missing Boolean reads as false. For example, get("count", Integer.class) on an
			// absent key returns Integer -1. A non-null defVal must be the matching wrapper type,
			// or the cast throws ClassCastException.
			result = Integer
					.valueOf(this.mPreference.getInt(key, defVal == null ? Integer
							.parseInt("-1") : ((Integer) defVal).intValue()));
		} else if (typeName.equals("java.lang.Long")) {
			result = Long
					.valueOf(this.mPreference.getLong(key, defVal == null ? Long
							.parseLong("-1") : ((Long) defVal).longValue()));
		} else if (typeName.equals("java.lang.Float")) {
			result = Float
					.valueOf(this.mPreference.getFloat(key, defVal == null ? Float
							.parseFloat("-1") : ((Float) defVal).floatValue()));
		} else if (typeName.equals("java.lang.Boolean")) {
			result = Boolean
					.valueOf(this.mPreference.getBoolean(key, defVal == null ? Boolean
							.parseBoolean("false") : ((Boolean) defVal)
							.booleanValue()));
		} else if (typeName.equals("java.lang.String")) {
			// Strings fall back to an empty string rather than null, or to defVal's toString()
			// when a default is given.
			String s = "";
			if (defVal != null)
				s = defVal.toString();
			result = this.mPreference.getString(key, s);
		}
		return result;
	}

	/**
	 * 删除某个keyvalue对
	 * 
	 * @param key
	 */
	public void remove(String key) {
		// Removing an absent key is harmless; commit still runs.
		this.mPreference.edit().remove(key).commit();
	}

	/**
	 * 删除所有配置文件内容
	 */
	public void clean() {
		this.mPreference.edit().clear().commit();
	}

	/**
	 * 存储对象到配置文件中
	 * 
	 * @param obj
	 * @param prefsKey
	 * @return
	 */
	public boolean putObject(Object obj, String prefsKey) {

		boolean isWrite = false;
		// The object graph is serialized in memory. If obj or anything it references is not
		// Serializable, writeObject throws an IOException; the stack trace is printed and false is
		// returned.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			// The serialized bytes are Base64-encoded so they fit in a String preference.
			String product_base64 = new String(
					Base64.encode(baos.toByteArray()));
			this.mPreference.edit().putString(prefsKey, product_base64)
					.commit();
			isWrite = true;
		} catch (FileNotFoundException e) {
			return false;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return isWrite;
	}

	/**
	 * 加载指定配置文件中的对象
	 * 
	 * @param prefsKey
	 * @return
	 */
	public Object getObject(String prefsKey) {
		Object result = null;
		// Any exception while decoding or deserializing is swallowed and null is returned, so
		// callers cannot tell a failure from a stored null.
		try {
			String product_base64 = this.mPreference.getString(prefsKey, "");
			// Reverses putObject by decoding the Base64 text and deserializing it; the caller must
			// cast the result to the stored class.
			byte[] base64Bytes = Base64.decode(product_base64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			result = ois.readObject();
		} catch (Exception e) {
			// do nothing
		}
		return result;
	}

}
