package com.ralnevio.wuhuashenghuoquan.core.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevio.wuhuashenghuoquan.core.database.DaoConfig;
import com.ralnevio.wuhuashenghuoquan.core.database.utils.ClassUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SQLite 对象存储：实体类的字段即表的列（见 ClassUtils），名为 id 的数字字段为自增主键。
 * 表在第一次使用时创建。where 条件的值都以参数传入。
 */
public class DBManager {

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private static final Map<String, DBManager> sManagers = new HashMap<String, DBManager>();

	private final SQLiteDatabase mDb;
	private final Set<String> mCheckedTables = new HashSet<String>();

	private DBManager(final DaoConfig config) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(config.getContext().getApplicationContext(),
				config.getDbName(), null, config.getDbVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (config.getDbUpdateListener() != null) {
					config.getDbUpdateListener().onUpgrade(db, oldVersion, newVersion);
				}
			}
		};
		mDb = helper.getWritableDatabase();
	}

	/** 每个数据库文件一个实例 */
	public static synchronized DBManager create(DaoConfig config) {
		String path = config.getContext().getDatabasePath(config.getDbName()).getPath();
		DBManager manager = sManagers.get(path);
		if (manager == null) {
			manager = new DBManager(config);
			sManagers.put(path, manager);
		}
		return manager;
	}

	/** 插入一行，自增主键写回实体的 id */
	public synchronized void save(Object entity) {
		checkTable(entity.getClass());
		long rowId = mDb.insert(ClassUtils.getTableName(entity.getClass()), null,
				toValues(entity));
		try {
			Field id = idField(entity.getClass());
			if (id != null) {
				if (id.getType() == int.class || id.getType() == Integer.class) {
					id.set(entity, (int) rowId);
				} else {
					id.set(entity, rowId);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 用实体的字段更新满足条件的行（主键不变） */
	public synchronized int update(Object entity, String where, String... whereArgs) {
		checkTable(entity.getClass());
		return mDb.update(ClassUtils.getTableName(entity.getClass()), toValues(entity), where,
				whereArgs);
	}

	public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String where,
			String[] whereArgs, String orderBy) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = mDb.query(ClassUtils.getTableName(clazz), null, where, whereArgs, null,
				null, orderBy);
		try {
			List<Field> fields = ClassUtils.getColumnFields(clazz);
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, readColumn(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized int deleteByWhere(Class<?> clazz, String where, String... whereArgs) {
		checkTable(clazz);
		return mDb.delete(ClassUtils.getTableName(clazz), where, whereArgs);
	}

	private void checkTable(Class<?> clazz) {
		String table = ClassUtils.getTableName(clazz);
		if (mCheckedTables.contains(table)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
				.append(" (");
		boolean first = true;
		for (Field field : ClassUtils.getColumnFields(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(field.getName()).append(' ');
			if (ClassUtils.PRIMARY_KEY.equals(field.getName())
					&& "INTEGER".equals(ClassUtils.getColumnType(field.getType()))) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(ClassUtils.getColumnType(field.getType()));
			}
		}
		sql.append(')');
		mDb.execSQL(sql.toString());
		mCheckedTables.add(table);
	}

	private static Field idField(Class<?> clazz) {
		for (Field field : ClassUtils.getColumnFields(clazz)) {
			if (ClassUtils.PRIMARY_KEY.equals(field.getName())
					&& "INTEGER".equals(ClassUtils.getColumnType(field.getType()))) {
				return field;
			}
		}
		return null;
	}

	private static ContentValues toValues(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : ClassUtils.getColumnFields(entity.getClass())) {
				Object value = field.get(entity);
				String name = field.getName();
				if (ClassUtils.PRIMARY_KEY.equals(name)
						&& "INTEGER".equals(ClassUtils.getColumnType(field.getType()))) {
					continue;
				}
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Boolean) {
					values.put(name, (Boolean) value ? 1 : 0);
				} else if (value instanceof Number && !(value instanceof Float || value instanceof Double)) {
					values.put(name, ((Number) value).longValue());
				} else if (value instanceof Number) {
					values.put(name, ((Number) value).doubleValue());
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}
}
