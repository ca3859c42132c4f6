/*
 * Shows one exam question and saves the user's choice back into its ExamInfo. newInstance puts the
 * question and its display number into the argument bundle and keeps the listener in a field;
 * onCreate reads the bundle back. onCreateView inflates a radio layout when the type is "单选" and a
 * checkbox layout otherwise, ticking any stored answer indexes before it attaches listeners. Radio
 * taps go to onClick, which replaces the selection and sends the letter to the listener; checkbox
 * changes go to onCheckedChanged, which adds or removes one entry. Both write the two lists back
 * into mExamInfo.
 */
package cmcc.gz.gyjj.zxxx.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.textview.CImageGetter;
import cmcc.gz.gyjj.common.textview.CTagHandler;
import cmcc.gz.gyjj.zxxx.activity.bean.ExamAnswer;
import cmcc.gz.gyjj.zxxx.activity.bean.ExamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint check on the second constructor. The listener passed there is not in the
 * argument bundle, so a fragment that the system recreates through the empty constructor has a
 * null answerListener; onClick checks for that.
 */
@SuppressLint("ValidFragment")
public class ExamFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Bundle keys that newInstance writes and onCreate reads; both must use the same strings.
	 */
	private static final String EXAM_INFO = "exam_info";
	private static final String SUBJECT_COUNT = "subject_count";

	private Activity mContext;
	private ExamInfo mExamInfo;
	private int mSubjectCount;

	private CheckBox cb_answerA, cb_answerB, cb_answerC, cb_answerD;

	private RadioButton rb_answerA, rb_answerB, rb_answerC, rb_answerD;

	private TextView mSubject, mType;

	/**
	 * Selected options and their indexes (0 = A to 3 = D), kept in matching order. For multiple
	 * choice, onCreateView replaces them with the lists returned by mExamInfo when stored indexes
	 * exist.
	 */
	private List<ExamAnswer> answers = new ArrayList<ExamAnswer>();
	private List<Integer> answerIndexs = new ArrayList<Integer>();

	/**
	 * Gets the chosen letter after each radio tap; null when the empty constructor was used.
	 */
	OnCheckedChangedListener answerListener;

	public interface OnCheckedChangedListener {
		public void onCheckedChanged(String result);
	}

	public ExamFragment() {
	}

	public ExamFragment(OnCheckedChangedListener answerListener) {
		this.answerListener = answerListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// onCreateView needs mExamInfo, so the arguments must be set before it runs, as
		// newInstance does.
		if (getArguments() != null) {
			mExamInfo = (ExamInfo) getArguments().getSerializable(EXAM_INFO);
			this.mSubjectCount = getArguments().getInt(SUBJECT_COUNT);
			Log.i("ExamFragment", "onCreate == " + mSubjectCount);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v;
		// Only the exact string "单选" gives radio buttons; any other type value gives checkboxes.
		if (mExamInfo.getType().equals("单选")) {
			v = inflater.inflate(R.layout.zxxx_exam_radio_item, container,
					false);
			mSubject = (TextView) v.findViewById(R.id.subject);
			mType = (TextView) v.findViewById(R.id.type);

			rb_answerA = (RadioButton) v.findViewById(R.id.rb_answerA);
			rb_answerB = (RadioButton) v.findViewById(R.id.rb_answerB);
			rb_answerC = (RadioButton) v.findViewById(R.id.rb_answerC);
			rb_answerD = (RadioButton) v.findViewById(R.id.rb_answerD);

			// The number and the question are joined before HTML parsing, e.g. 3 and "<b>Q</b>"
			// become "3.<b>Q</b>".
			setTextViewHtml(mSubjectCount + "." + mExamInfo.getSubject(),
					mSubject);
			mType.setText("（单选）");

			Map<String, ExamAnswer> questions = mExamInfo.getQuestions();
			// Only options stored under the keys "A" to "D" are made visible and labeled; other
			// keys are ignored.
			if (questions != null && questions.size() > 0) {
				ExamAnswer answerA = questions.get("A");
				ExamAnswer answerB = questions.get("B");
				ExamAnswer answerC = questions.get("C");
				ExamAnswer answerD = questions.get("D");
				if (answerA != null) {
					rb_answerA.setVisibility(View.VISIBLE);
					rb_answerA.setText("A:" + answerA.getItem());
				}
				if (answerB != null) {
					rb_answerB.setVisibility(View.VISIBLE);
					rb_answerB.setText("B:" + answerB.getItem());
				}
				if (answerC != null) {
					rb_answerC.setVisibility(View.VISIBLE);
					rb_answerC.setText("C:" + answerC.getItem());
				}
				if (answerD != null) {
					rb_answerD.setVisibility(View.VISIBLE);
					rb_answerD.setText("D:" + answerD.getItem());
				}
			}

			// This local list shadows the field, so restoring a single choice only ticks a button;
			// the field lists stay empty until onClick fills them.
			List<Integer> answerIndexs = mExamInfo.getAnswerIndexs();
			// Indexes 0 to 3 tick A to D and other values are skipped; a null list leaves every
			// button unticked.
			for (int i = 0; (answerIndexs != null && i < answerIndexs.size()); i++) {
				Integer index = answerIndexs.get(i);
				switch (index) {
				case 0:
					rb_answerA.setChecked(true);
					break;
				case 1:
					rb_answerB.setChecked(true);
					break;
				case 2:
					rb_answerC.setChecked(true);
					break;
				case 3:
					rb_answerD.setChecked(true);
					break;
				}
			}
			// Click listeners react only to user taps, not to the setChecked calls above.
			rb_answerA.setOnClickListener(this);
			rb_answerB.setOnClickListener(this);
			rb_answerC.setOnClickListener(this);
			rb_answerD.setOnClickListener(this);

		} else { // 多选
			v = inflater.inflate(R.layout.zxxx_exam_multiple_item, container,
					false);
			mSubject = (TextView) v.findViewById(R.id.subject);
			mType = (TextView) v.findViewById(R.id.type);
			mType.setText("（多选）");

			cb_answerA = (CheckBox) v.findViewById(R.id.cb_answerA);
			cb_answerB = (CheckBox) v.findViewById(R.id.cb_answerB);
			cb_answerC = (CheckBox) v.findViewById(R.id.cb_answerC);
			cb_answerD = (CheckBox) v.findViewById(R.id.cb_answerD);
			setTextViewHtml(mSubjectCount + "." + mExamInfo.getSubject(),
					mSubject);

			Map<String, ExamAnswer> questions = mExamInfo.getQuestions();
			if (questions != null && questions.size() > 0) {
				ExamAnswer answerA = questions.get("A");
				ExamAnswer answerB = questions.get("B");
				ExamAnswer answerC = questions.get("C");
				ExamAnswer answerD = questions.get("D");
				if (answerA != null) {
					cb_answerA.setVisibility(View.VISIBLE);
					cb_answerA.setText("A:" + answerA.getItem());
				}
				if (answerB != null) {
					cb_answerB.setVisibility(View.VISIBLE);
					cb_answerB.setText("B:" + answerB.getItem());
				}
				if (answerC != null) {
					cb_answerC.setVisibility(View.VISIBLE);
					cb_answerC.setText("C:" + answerC.getItem());
				}
				if (answerD != null) {
					cb_answerD.setVisibility(View.VISIBLE);
					cb_answerD.setText("D:" + answerD.getItem());
				}
			}

			// Restores earlier choices into the fields, so a later change adds to them.
			if (mExamInfo.getAnswerIndexs() != null) {
				answers = mExamInfo.getAnswers();
				answerIndexs = mExamInfo.getAnswerIndexs();
			}
			for (int i = 0; (answerIndexs != null && i < answerIndexs.size()); i++) {
				Integer index = answerIndexs.get(i);
				switch (index) {
				case 0:
					cb_answerA.setChecked(true);
					break;
				case 1:
					cb_answerB.setChecked(true);
					break;
				case 2:
					cb_answerC.setChecked(true);
					break;
				case 3:
					cb_answerD.setChecked(true);
					break;
				}
			}
			// Listeners are attached after the restore so that the setChecked calls above do not
			// run onCheckedChanged and add the same index a second time.
			cb_answerA.setOnCheckedChangeListener(this);
			cb_answerB.setOnCheckedChangeListener(this);
			cb_answerC.setOnCheckedChangeListener(this);
			cb_answerD.setOnCheckedChangeListener(this);
		}

		return v;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The question and its number travel in the arguments; the listener goes to the constructor
	 * because it cannot be put in the bundle.
	 */
	public static Fragment newInstance(ExamInfo info, int subjectCount,
			OnCheckedChangedListener answerListener) {
		ExamFragment f = new ExamFragment(answerListener);

		Bundle args = new Bundle();
		args.putSerializable(EXAM_INFO, info);
		args.putInt(SUBJECT_COUNT, subjectCount);
		f.setArguments(args);

		return f;
	}

	/**
	 * Handles checkbox toggles only. A tick appends the option and its index, an untick removes
	 * the first matching entry, and the lists are then written back. No listener is told about
	 * multiple-choice changes.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_answerA:
			if (isChecked) {
				answers.add(mExamInfo.getQuestions().get("A"));
				answerIndexs.add(0);
			} else {
				answers.remove(mExamInfo.getQuestions().get("A"));
				// new Integer(0) selects remove(Object), which removes the value 0; remove(0) with
				// an int would remove the element at position 0. E.g. indexes [2, 0] become [2]
				// when A is unticked.
				answerIndexs.remove(new Integer(0));
			}
			break;
		case R.id.cb_answerB:
			if (isChecked) {
				answers.add(mExamInfo.getQuestions().get("B"));
				answerIndexs.add(1);
			} else {
				answers.remove(mExamInfo.getQuestions().get("B"));
				answerIndexs.remove(new Integer(1));
			}
			break;
		case R.id.cb_answerC:
			if (isChecked) {
				answers.add(mExamInfo.getQuestions().get("C"));
				answerIndexs.add(2);
			} else {
				answers.remove(mExamInfo.getQuestions().get("C"));
				answerIndexs.remove(new Integer(2));
			}
			break;
		case R.id.cb_answerD:
			if (isChecked) {
				answers.add(mExamInfo.getQuestions().get("D"));
				answerIndexs.add(3);
			} else {
				answers.remove(mExamInfo.getQuestions().get("D"));
				answerIndexs.remove(new Integer(3));
			}
			break;
		}
		// Written back after each toggle so that mExamInfo holds the current selection.
		mExamInfo.setAnswers(answers);
		mExamInfo.setAnswerIndexs(answerIndexs);
	}

	/**
	 * Parses the text as HTML with the app's image getter and tag handler, then makes the links in
	 * it clickable.
	 */
	private void setTextViewHtml(String zcnr, TextView tv_zccxxq_zcnr) {
		Spanned zcnrhtml = Html.fromHtml(zcnr, new CImageGetter(mContext,
				tv_zccxxq_zcnr), new CTagHandler(mContext));
		tv_zccxxq_zcnr.setText(zcnrhtml);
		tv_zccxxq_zcnr.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Each radio tap replaces both lists with the single chosen option (tapping C leaves indexes
	 * [2]), stores them in mExamInfo, then passes "C" to the listener if one is set.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_answerA:
			answers.clear();
			answers.add(mExamInfo.getQuestions().get("A"));
			answerIndexs.clear();
			answerIndexs.add(0);
			mExamInfo.setAnswers(answers);
			mExamInfo.setAnswerIndexs(answerIndexs);
			if (answerListener != null)
				answerListener.onCheckedChanged("A");
			break;
		case R.id.rb_answerB:
			answers.clear();
			answers.add(mExamInfo.getQuestions().get("B"));
			mExamInfo.setAnswers(answers);
			answerIndexs.clear();
			answerIndexs.add(1);
			mExamInfo.setAnswerIndexs(answerIndexs);
			if (answerListener != null)
				answerListener.onCheckedChanged("B");
			break;
		case R.id.rb_answerC:
			answers.clear();
			answers.add(mExamInfo.getQuestions().get("C"));
			mExamInfo.setAnswers(answers);
			answerIndexs.clear();
			answerIndexs.add(2);
			mExamInfo.setAnswerIndexs(answerIndexs);
			if (answerListener != null)
				answerListener.onCheckedChanged("C");
			break;
		case R.id.rb_answerD:
			answers.clear();
			answers.add(mExamInfo.getQuestions().get("D"));
			mExamInfo.setAnswers(answers);
			answerIndexs.clear();
			answerIndexs.add(3);
			mExamInfo.setAnswerIndexs(answerIndexs);
			if (answerListener != null)
				answerListener.onCheckedChanged("D");
			break;
		}
	}

}
