/*
 * Mutable record of one accident report with public fields for where and when it happened, its
 * type, description, state and who last changed it. Vehicles and photos are held twice: once as
 * the strings carListStr and imgListStr, and once as typed lists of PoliceAccidentCar and
 * PoliceAccidentImg. Nothing here keeps the two forms in step, so whoever fills one form decides
 * whether to fill the other.
 */
package cmcc.gz.gyjj.kckp.bean;

import java.util.List;

public class PoliceAccident {
	
	private static final long serialVersionUID = 3022283700879763762L;


	public Integer id;
	
	
	/** 事故编号 */
	public String accidentNumber;

	/** 车辆列表 */
	public String carListStr;

	/** 照片列表 */
	public String imgListStr;
	
	/** 车辆列表 */
	public List<PoliceAccidentCar> carlist;
	
	/** 照片列表 */
	public List<PoliceAccidentImg> imglist;
	
	/** 用户ID */
	public int userId;
	
	/** 事故时间字符串 */
	public String accidentTimeStr;
	
	/** 事故地区 */
	public String accidentArea;
	
	/** 事故街道 */
	public String accidentStreet;
	
	/** 事故地区str */
	public String accidentAreaStr;
	
	/** 事故街道str */
	public String accidentStreetStr;
	
	/** 事故地点坐标 */
	public String accidentGps;
	
	/** 事故地点 */
	public String accidentAddress;
	
	/** 事故类型 */
	public int accidentType;
	
	/** 事故概述 */
	public String accidentDescription;
	
	/** 状态 */
	public int state;
	
	/** 操作用户ID */
	public Integer operateUserId;
	
	/** 操作时间 */
	public String operateDt;
	

	/**
	 * Prints every field. The lists print through their elements' own toString, so each photo
	 * appears in full while each car appears in its default object form.
	 */
	@Override
	public String toString() {
		return "PoliceAccident [id=" + id + ", accidentNumber="
				+ accidentNumber + ", carListStr=" + carListStr
				+ ", imgListStr=" + imgListStr + ", carlist=" + carlist
				+ ", imglist=" + imglist + ", userId=" + userId
				+ ", accidentTimeStr=" + accidentTimeStr + ", accidentArea="
				+ accidentArea + ", accidentStreet=" + accidentStreet
				+ ", accidentAreaStr=" + accidentAreaStr
				+ ", accidentStreetStr=" + accidentStreetStr
				+ ", accidentGps=" + accidentGps + ", accidentAddress="
				+ accidentAddress + ", accidentType=" + accidentType
				+ ", accidentDescription=" + accidentDescription + ", state="
				+ state + ", operateUserId=" + operateUserId + ", operateDt="
				+ operateDt + "]";
	}
	
}
