/*
 * Serializable record with the same four public fields as District: id, type, road name and
 * parentId.
 */
package cmcc.gz.gyjj.kckp.bean;

import java.io.Serializable;

public class Road implements Serializable{
	
	private static final long serialVersionUID = -6047239355262590143L;

	public Integer id;
	
	/** 区域类型 */
	public Integer areaType;
	
	/** 道路名称 */
	public String name;
	
	/** 父区域ID */
	public Integer parentId;
	
}
