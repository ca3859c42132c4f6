/*
 * One stored photo of an accident, linked by accidentId, with its image address, pixel size, type,
 * state and operator stamp. toString prints every field and is what a PoliceAccident shows for
 * each imglist entry.
 */
package cmcc.gz.gyjj.kckp.bean;

import java.util.Date;

public class PoliceAccidentImg {
	
	private static final long serialVersionUID = -6324869104497310735L;


	public int id;
	
	/** 事故ID */
	public int accidentId;
	
	/** 图片地址 */
	public String imgUrl;
	
	/** 图片宽度 */
	public int width;
	
	/** 图片高度 */
	public int hight;
	
	/** 图片类型 */
	public int imgType;

	/** 状态 */
	public int state;
	
	/** 操作用户ID */
	public int operateUserId;
	
	/** 操作时间 */
	public Date operateDt;

	@Override
	public String toString() {
		return "PoliceAccidentImg [id=" + id + ", accidentId=" + accidentId
				+ ", imgUrl=" + imgUrl + ", width=" + width + ", hight="
				+ hight + ", imgType=" + imgType + ", state=" + state
				+ ", operateUserId=" + operateUserId + ", operateDt="
				+ operateDt + "]";
	}

}
