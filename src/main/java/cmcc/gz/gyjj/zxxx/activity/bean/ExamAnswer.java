/*
 * Holds one answer option of a quiz question: its text and its letter flag, the letter that
 * ExamInfo uses as the key of its option map.
 */
package cmcc.gz.gyjj.zxxx.activity.bean;

import java.io.Serializable;

/**
 * 试题的一个选项
 */
public class ExamAnswer implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 选项内容 */
	private String item;
	/** 选项标识 A-D */
	private String itemFlag;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getItemFlag() {
		return itemFlag;
	}

	public void setItemFlag(String itemFlag) {
		this.itemFlag = itemFlag;
	}
}
