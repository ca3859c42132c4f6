/*
 * Serializable record of one traffic report with public upper-case fields, where two records count
 * as equal when their ID values are equal.
 */
package cmcc.gz.gyjj.jtbb.bean;

import java.io.Serializable;

public class JjbbBean implements Serializable {
	public String TITLE;// 标题
	public String CONTENT;// 内容
	public String RECORDTIME;// 时间
	public String TYPE;// 类型
	public String IMAGE_URL;// 图片地址
	public Integer ID;
	public String USERNAME;
	public String CITY_ID;// 城市id
	public String GEOMETRY;// 地点

	@Override
	public boolean equals(Object o) {
		return o == null ? false : ((JjbbBean) o).ID.equals(this.ID);
	}
}
