/*
 * Serializable record with public fields for one area: its id, type, name and the id of its parent
 * area.
 */
package cmcc.gz.gyjj.kckp.bean;

import java.io.Serializable;

public class District implements Serializable {
	
	public static final long serialVersionUID = -6047239355262590143L;

	public Integer id;
	
	/** 区域类型 */
	public Integer areaType;
	
	/** 区域名称 */
	public String name;
	
	/** 父区域ID */
	public Integer parentId;
	
}
