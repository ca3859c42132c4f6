/*
 * Stand-in for the do1 common library's phone-contact record (no served package): the
 * fields its callers set and read, written from those callers.
 */
package cn.com.do1.dqdp.android.common;

import java.util.ArrayList;
import java.util.List;

public class ContactInfo {
	private String id;
	private String name;
	private String deptName;
	private String position;
	private String shortMobile;
	private List<EmailInfo> email = new ArrayList<EmailInfo>();
	private List<PhoneInfo> phoneList = new ArrayList<PhoneInfo>();

	public ContactInfo(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getShortMobile() {
		return shortMobile;
	}

	public void setShortMobile(String shortMobile) {
		this.shortMobile = shortMobile;
	}

	public List<EmailInfo> getEmail() {
		return email;
	}

	public List<PhoneInfo> getPhoneList() {
		return phoneList;
	}

	public static class EmailInfo {
		public String email;
	}

	public static class PhoneInfo {
		public String number;
	}
}
