/*
 * Plain holder for one address-book person, all fields as strings.
 */
package com.do1.minaim.db.model;

/**
 * 通讯录里的一个人
 */
public class Person {
	public String userId;
	public String personName;
	public String departName;
	public String mobile;
}
