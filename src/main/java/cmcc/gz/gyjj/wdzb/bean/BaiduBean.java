package cmcc.gz.gyjj.wdzb.bean;

/**   
 * @Description: 百度地图JavaBean 
 */
public class BaiduBean {
	/**
	 * id
	 */
	public String id;

	/**
	 * 标题
	 */
	public String name;

	/**
	 * icon
	 */
	public String icon;

	/**
	 * 地址
	 */
	public String address;

	/**
	 * 坐标GPS 经纬度
	 */
	public String latitude;
	public String longitude;

	/**
	 * 电话，多个电话，逗号分隔
	 */
	public String tel;

	/**
	 * 其他
	 */
	public String other;

	/**
	 * poi类型
	 */

	public String poitype;

	/**
	 * Equality compares only id.
	 */
	@Override
	public boolean equals(Object o) {
		return this.id.equals(((BaiduBean) o).id);
	}
}
