/*
 * Holds one online-learning student's licence number, phone and count of days studied; it offers
 * setters only, so nothing here reads the values.
 */
package cmcc.gz.gyjj.zxxx.activity.bean;

/**
 * 在线学习的学员
 */
public class User {

	/** 驾驶证号 */
	private String account;
	private String telephone;
	/** 已学习天数 */
	private int examTotal;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setExamTotal(int examTotal) {
		this.examTotal = examTotal;
	}
}
