/*
 * Serializable holder of the signed-in user's identity and device details, filled through setters.
 */
package cmcc.gz.app.common.base.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class AppUserBean implements Serializable {

	/**
	 * Kept fixed so that earlier serialized copies still load; changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	/** 登录名（手机号） */
	private String userLoginName;
	private String userNickName;
	private String userMobile;
	private String signatureCode;
	private String phoneDeviceId;
	private String phoneImsi;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserLoginName() {
		return userLoginName;
	}

	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	/**
	 * userMobile, signatureCode, phoneDeviceId and phoneImsi have no getters here, but
	 * JsonUtil.toJson still includes them because it reads fields directly.
	 */
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public void setSignatureCode(String signatureCode) {
		this.signatureCode = signatureCode;
	}

	public void setPhoneDeviceId(String phoneDeviceId) {
		this.phoneDeviceId = phoneDeviceId;
	}

	public void setPhoneImsi(String phoneImsi) {
		this.phoneImsi = phoneImsi;
	}
}
