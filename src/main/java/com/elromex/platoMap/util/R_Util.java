/*
 * Resolves Android resource names to integer ids by reflection on the app's generated R inner
 * classes, named package + ".R$" + resource type. Constants are read as static int fields. The
 * lookup methods return -1 when a name cannot be resolved.
 */
package com.elromex.platoMap.util;

import java.lang.reflect.Field;

public class R_Util {

	private final static String R_PREFIX = "R$";
	private final static String AT_SIGN = "@";
	private final static String SLASH = "/";
	private final static String DOT = ".";

	// get the int value of resource id.
	public static int getR_IntValue(String rId, String packageName)
			throws SecurityException, NoSuchFieldException,
			ClassNotFoundException, IllegalArgumentException,
			IllegalAccessException {
		int r = -1;
		// Example: "@drawable/icon" with package "com.x" becomes "com.x.R$drawable/icon", which
		// splits into class com.x.R$drawable and field icon. Other forms return -1, and reflection
		// failures are thrown to the caller.
		if ((rId.startsWith(AT_SIGN)) && (rId.contains(SLASH))) {
			String newPath = rId.replace(AT_SIGN, R_PREFIX);
			String classPath = packageName + DOT + newPath;
			int index = classPath.indexOf(SLASH);
			String fname = classPath.substring(index + 1, classPath.length());
			Class<?> dClz = Class.forName(classPath.substring(0, index));
			Field f = dClz.getField(fname);
			r = f.getInt(null);
		}
		return r;
	}
	
	public static int getR_IntValueByClassName(String fname,String fromClass,String packageName){
		int r = -1;
		if(fname != null && fromClass != null && packageName != null){
			// Unlike getR_IntValue, every reflection failure here is swallowed and gives -1.
			try{
				String classPath = packageName + DOT + R_PREFIX+fromClass;
				Class<?> dClz = Class.forName(classPath);
				Field f = dClz.getField(fname);	
				r = f.getInt(null);
			}catch(Exception e){
				
			}
		}
		return r;
	}

	// get r field array.
	public static Field[] getR_Fields(String type, String packageName)
			throws SecurityException, ClassNotFoundException {

		// Throws ClassNotFoundException when the package has no R class for that type.
		String typePath = packageName + DOT + R_PREFIX + type;
		return Class.forName(typePath).getFields();
	}
}
