/*
 * Stand-in for afinal's FinalDb (afinal is not served by any registry): keeps plain beans in
 * Android's SQLite, one table per class (@Table name, else the class name), one column per
 * field that is neither static nor @Transient; the key is the @Id field, else the field "id".
 * Only the members the app calls.
 */
package net.tsz.afinal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FinalDb {

	/** One per database file. */
	private static final Map<String, FinalDb> opened = new HashMap<String, FinalDb>();
	private final SQLiteDatabase db;
	private final Set<Class<?>> created = new HashSet<Class<?>>();

	private FinalDb(Context context) {
		db = context.getApplicationContext().openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
	}

	public static synchronized FinalDb create(Context context) {
		String path = context.getApplicationContext().getDatabasePath("afinal.db").getPath();
		FinalDb finalDb = opened.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context);
			opened.put(path, finalDb);
		}
		return finalDb;
	}

	/**
	 * Every field, the key included, is inserted as it stands, so an int id of 0 goes in as 0;
	 * afinal leaves an Integer key out of the insert so that SQLite numbers the row.
	 */
	public void save(Object entity) {
		checkTable(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(entity.getClass())) {
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(column(field));
				} else if (value instanceof Boolean) {
					values.put(column(field), ((Boolean) value) ? 1 : 0);
				} else {
					values.put(column(field), value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(tableName(entity.getClass()), null, values);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		checkTable(clazz);
		Cursor cursor = db.query(tableName(clazz), null, column(idField(clazz)) + "=?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			T entity = clazz.newInstance();
			for (Field field : columns(clazz)) {
				int index = cursor.getColumnIndex(column(field));
				if (cursor.isNull(index)) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == int.class || type == Integer.class) {
					field.set(entity, cursor.getInt(index));
				} else if (type == long.class || type == Long.class) {
					field.set(entity, cursor.getLong(index));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(entity, cursor.getInt(index) != 0);
				} else if (type == double.class || type == Double.class) {
					field.set(entity, cursor.getDouble(index));
				} else {
					field.set(entity, cursor.getString(index));
				}
			}
			return entity;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
	}

	public void delete(Object entity) {
		try {
			deleteById(entity.getClass(), idField(entity.getClass()).get(entity));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteById(Class<?> clazz, Object id) {
		checkTable(clazz);
		db.delete(tableName(clazz), column(idField(clazz)) + "=?", new String[] { String.valueOf(id) });
	}

	/** where: an SQL condition, as the caller writes it. */
	public void deleteByWhere(Class<?> clazz, String where) {
		checkTable(clazz);
		// An empty where gives invalid SQL here, whereas afinal leaves out the WHERE and deletes
		// every row.
		db.execSQL("DELETE FROM " + tableName(clazz) + " WHERE " + where);
	}

	private void checkTable(Class<?> clazz) {
		if (created.contains(clazz)) {
			return;
		}
		// Columns get no type here, so even an int key becomes a plain PRIMARY KEY that SQLite
		// never fills; afinal declares an int or long key INTEGER PRIMARY KEY AUTOINCREMENT and
		// any other key TEXT PRIMARY KEY.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
		Field id = idField(clazz);
		for (Field field : columns(clazz)) {
			if (sql.charAt(sql.length() - 1) != '(') {
				sql.append(", ");
			}
			sql.append(column(field));
			if (field.equals(id)) {
				sql.append(" PRIMARY KEY");
			}
		}
		db.execSQL(sql.append(")").toString());
		created.add(clazz);
	}

	private static String tableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table != null ? table.name() : clazz.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
					|| field.isAnnotationPresent(Transient.class)) {
				continue;
			}
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		for (Field field : columns(clazz)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
		}
		for (Field field : columns(clazz)) {
			if (field.getName().equals("id") || field.getName().equals("_id")) {
				return field;
			}
		}
		throw new IllegalStateException(clazz.getName() + " has no id field");
	}

	private static String column(Field field) {
		Id id = field.getAnnotation(Id.class);
		return id != null ? id.column() : field.getName();
	}
}
