/*
 * Carries one quiz question together with the user's response: the HTML stem, the single or
 * multiple choice type, the correct letters as one string, the explanation, the options keyed by
 * letter, and the chosen options both as objects and as zero-based indexes. It is a plain
 * serializable bean that ExamList gathers into a set. Nothing here keeps answers and answerIndexs
 * in step, so a caller that changes one must update the other itself.
 */
package cmcc.gz.gyjj.zxxx.activity.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 一道试题及用户的回答
 */
public class ExamInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String examid;
	/** 题目（HTML） */
	private String subject;
	/** 单选 / 多选 */
	private String type;
	/** 标准答案，如 "ABD" */
	private String topicAnswer;
	/** 解析 */
	private String topicExplain;
	/** 选项，键为 A-D */
	private Map<String, ExamAnswer> questions;
	/** 用户选择的选项 */
	private List<ExamAnswer> answers;
	/** 用户选择的选项序号 0-3 */
	private List<Integer> answerIndexs;

	public String getExamid() {
		return examid;
	}

	public void setExamid(String examid) {
		this.examid = examid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTopicAnswer() {
		return topicAnswer;
	}

	public void setTopicAnswer(String topicAnswer) {
		this.topicAnswer = topicAnswer;
	}

	public String getTopicExplain() {
		return topicExplain;
	}

	public void setTopicExplain(String topicExplain) {
		this.topicExplain = topicExplain;
	}

	public Map<String, ExamAnswer> getQuestions() {
		return questions;
	}

	public void setQuestions(Map<String, ExamAnswer> questions) {
		this.questions = questions;
	}

	public List<ExamAnswer> getAnswers() {
		return answers;
	}

	public void setAnswers(List<ExamAnswer> answers) {
		this.answers = answers;
	}

	public List<Integer> getAnswerIndexs() {
		return answerIndexs;
	}

	public void setAnswerIndexs(List<Integer> answerIndexs) {
		this.answerIndexs = answerIndexs;
	}

	@Override
	public String toString() {
		// Only the id, type, correct letters and chosen indexes are printed; the HTML stem,
		// explanation and option collections are left out.
		return "ExamInfo[examid=" + examid + ", type=" + type + ", topicAnswer=" + topicAnswer + ", answerIndexs="
				+ answerIndexs + "]";
	}
}
