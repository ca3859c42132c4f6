package com.elromex.platoMap.iface;

/**
 * fromWKT fills this object in place and returns nothing.
 */
public interface IWKTable {

	/**
	 * to well known text format
	 * 
	 * @return
	 */
	public String toWKT();
	
	/**
	 * from well known text format
	 * 
	 */
	public void fromWKT(String wkt);
	
}
