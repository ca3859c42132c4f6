/*
 * Base type for turning a reply of type T into a ResultObject.
 */
package com.do1.minaim.parent.callback;

/**
 * 把服务器的应答解析成ResultObject
 */
public abstract class DataParser<T> {

	public abstract ResultObject parseData(T data);
}
