/*
 * Holds two in-memory key-value stores, one for business objects and one for Class objects, each
 * with get, add and delete by string key. Both are Hashtables, so each single call is
 * synchronized. A Hashtable throws NullPointerException on a null key or a null value, so callers
 * must not pass either.
 */
package cmcc.gz.gyjj.controller;

import java.util.Hashtable;
import java.util.Map;

public class CachePool {

	private Map<String, Object> businessData;

	private Map<String, Class> classData;
	
	
	public CachePool() {
		
		businessData = new Hashtable<String, Object>();
		
		classData = new Hashtable<String, Class>();
	}
	
	
	
	/**
	 * 根据键值获取缓存的类
	 * */
	public  Class  getClassData(String classKey) {
		// Returns null when no class is stored under the key.
		return classData.get(classKey);
	}
	
	/**
	 * @param classKey
	 *            数据对象对应的键值
	 * @param clazzData
	 *            数据对象
	 * */
	public void addClassData(String classKey, Class clazzData) {
		classData.put(classKey, clazzData);
	}

	/**
	 * 根据键值删除一条数据
	 * */
	public void deleteClassDataByKey(String key) {
		classData.remove(key);
	}
	
	
	/**
	 * 根据键值获取缓存的业务数据
	 * */
	public Object getBusinessData(String businessKey) {
		// Returns null when nothing is stored under the key; callers cast the result to the type
		// they stored.
		return businessData.get(businessKey);
	}
	
	/**
	 * @param bussinessKey
	 *            数据对象对应的键值
	 * @param businesData
	 *            数据对象
	 * */
	public void addBusinessData(String bussinessKey, Object businesData) {
		businessData.put(bussinessKey, businesData);
	}

	/**
	 * 根据键值删除一条数据
	 * */
	public void deleteBusinessDataByKey(String key) {
		businessData.remove(key);
	}
	
}
