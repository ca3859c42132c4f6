/*
 * Declares the online-learning operations: login and registration, exam booking and its checks,
 * the disclaimer, the video list, fetching questions and submitting a paper. All but videoList
 * require an Activity.
 */
package cmcc.gz.gyjj.zxxx.service.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * 在线学习业务
 */
public interface IOnlineLearningSV {

	void login(Activity context);

	void register(Activity context);

	void reservation(Activity context);

	void disclaimer(Activity context);

	void getExamReservationInfo(Activity context);

	void isReservation(Activity context);

	void videoList(Context context);

	void getSubjectList(Activity context);

	void submitExaminationPaper(Activity context);
}
