/*
 * Maps an entity class to a table by reflection. The table name comes from the class name, and the
 * columns are the instance fields whose Java type has a matching SQLite type.
 */
package com.ralnevio.wuhuashenghuoquan.core.database.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体类与表的对应：表名取类的全名，列取实例字段
 */
public class ClassUtils {

	/** 主键字段名 */
	public static final String PRIMARY_KEY = "id";

	public static String getTableName(Class<?> clazz) {
		// Example: com.a.User becomes com_a_User.
		return clazz.getName().replace('.', '_');
	}

	/** 可存为列的字段：非 static、非 transient 的数字、布尔与字符串 */
	public static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Walks up the hierarchy to Object but not into it, so inherited fields also become
		// columns, listed after the subclass's own fields.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
						|| getColumnType(field.getType()) == null) {
					continue;
				}
				// Lets private fields be read and written later without further access checks.
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** 字段类型对应的 SQLite 类型，不能存时为 null */
	public static String getColumnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		// Booleans map to INTEGER because SQLite has no boolean type. byte, char and every other
		// type fall through to null, so such fields are skipped.
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class
				|| type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class
				|| type == Double.class) {
			return "REAL";
		}
		return null;
	}
}
