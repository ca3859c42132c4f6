/*
 * Wraps one practice set as a serializable list of ExamInfo questions, kept in the order the
 * record list holds them.
 */
package cmcc.gz.gyjj.zxxx.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一套练习题
 */
public class ExamList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ExamInfo> record;

	public List<ExamInfo> getRecord() {
		return record;
	}

	public void setRecord(List<ExamInfo> record) {
		this.record = record;
	}
}
