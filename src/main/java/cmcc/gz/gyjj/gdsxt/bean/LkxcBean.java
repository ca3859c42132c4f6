/*
 * Plain data for one camera point or one area summary row, as built and read by the camera list
 * screens.
 */
package cmcc.gz.gyjj.gdsxt.bean;

public class LkxcBean {
	public String id;
	public String parent;// 区域名称
	public String child;// 路口名称
	public boolean isAttention;// 是否关注
	public int totolNum;// 总数量
	public int attentionNum;// 关注数量
	public int type;// 0 路口 1 区域

	@Override
	public boolean equals(Object obj) {
		// Two beans are equal only when both ids are non-null and equal; a bean with a null id
		// never equals anything, itself included.
		if (this.id != null && ((LkxcBean) obj).id != null) {
			return this.id.equals(((LkxcBean) obj).id);
		} else {
			return false;
		}
	}

}
