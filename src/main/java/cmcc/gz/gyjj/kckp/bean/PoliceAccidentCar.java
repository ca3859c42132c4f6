/*
 * Serializable record of one vehicle involved in an accident: plate, licence, engine and frame
 * numbers, responsibility and insurance details, state and who last changed it. It is linked to
 * its accident by accidentId. Every field also has a plain getter and setter, so callers can use
 * either the fields or the accessors. The one exception is accidentId, which is private and
 * reachable only through the accessors. The operation time is a Date here, whereas PoliceAccident
 * keeps its own as a String.
 */
package cmcc.gz.gyjj.kckp.bean;

import java.io.Serializable;
import java.util.Date;

public class PoliceAccidentCar implements Serializable{
	
	private static final long serialVersionUID = 2909851307201677236L;


	public int id;
	
	
	/** 事故ID */
	private int accidentId;
	
	/** 车辆牌照号码 */
	public String carNumber;

	/** 驾驶证号码 */
	public String driveNumber;
	
	/** 号牌种类 */
	public int carNumberType;
	
	/** 发动机号码 */
	public String transmitterNumber;	
	
	/** 车架号码 */
	public String frameNumber;
	
	/** 责任类型 */
	public int dutyType;
	
	/** 保险公司 */
	public int insuranceCompanyId;
	
	/** 保险公司 */
	public String insuranceCompanyIdStr;
	
	/** 保险单号 */
	public String insuranceNumber;

	/** 事故类型 */
	public int accidentType;
	
	/** 状态 */
	public int state;
	
	/** 操作用户ID */
	public int operateUserId;
	
	/** 操作时间 */
	public Date operateDt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAccidentId() {
		return accidentId;
	}

	public void setAccidentId(int accidentId) {
		this.accidentId = accidentId;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getDriveNumber() {
		return driveNumber;
	}

	public void setDriveNumber(String driveNumber) {
		this.driveNumber = driveNumber;
	}

	public int getCarNumberType() {
		return carNumberType;
	}

	public void setCarNumberType(int carNumberType) {
		this.carNumberType = carNumberType;
	}

	public String getTransmitterNumber() {
		return transmitterNumber;
	}

	public void setTransmitterNumber(String transmitterNumber) {
		this.transmitterNumber = transmitterNumber;
	}

	public String getFrameNumber() {
		return frameNumber;
	}

	public void setFrameNumber(String frameNumber) {
		this.frameNumber = frameNumber;
	}

	public int getDutyType() {
		return dutyType;
	}

	public void setDutyType(int dutyType) {
		this.dutyType = dutyType;
	}

	public int getInsuranceCompanyId() {
		return insuranceCompanyId;
	}

	public void setInsuranceCompanyId(int insuranceCompanyId) {
		this.insuranceCompanyId = insuranceCompanyId;
	}

	public String getInsuranceNumber() {
		return insuranceNumber;
	}

	public void setInsuranceNumber(String insuranceNumber) {
		this.insuranceNumber = insuranceNumber;
	}

	public int getAccidentType() {
		return accidentType;
	}

	public void setAccidentType(int accidentType) {
		this.accidentType = accidentType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getOperateUserId() {
		return operateUserId;
	}

	public void setOperateUserId(int operateUserId) {
		this.operateUserId = operateUserId;
	}

	public Date getOperateDt() {
		return operateDt;
	}

	public void setOperateDt(Date operateDt) {
		this.operateDt = operateDt;
	}

	/**
	 * Reads and writes the string form of the insurer only; it does not touch insuranceCompanyId.
	 */
	public String getInsuranceCompanyIdStr() {
		return insuranceCompanyIdStr;
	}

	public void setInsuranceCompanyIdStr(String insuranceCompanyIdStr) {
		this.insuranceCompanyIdStr = insuranceCompanyIdStr;
	}

}
