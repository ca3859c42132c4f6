/*
 * Sends the online-learning requests for login, registration, video list, reservation, disclaimer
 * and practice exams. Each public method reads its inputs from the shared CachePool, sends one
 * request through an anonymous BaseTask, and turns the reply map into cache entries, screen
 * changes, Handler messages or a toast. Every reply is read the same way:
 * result.get("responseData") holds a success Boolean and a msg text, and errors while reading it
 * are caught and shown as a toast. Methods depend on each other through cache keys. login stores
 * examTotal, which disclaimer reads, and getSubjectList stores examList, which
 * submitExaminationPaper reads, so the storing method must run first. Screens receive results
 * through Handlers that they put in the cache before calling in, and every method except
 * isReservation shows a progress dialog while its request is out.
 */
package cmcc.gz.gyjj.zxxx.service.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.AppUserBean;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.task.BaseTask;
import cmcc.gz.gyjj.R;
import cmcc.gz.gyjj.common.application.GyjjApplication;
import cmcc.gz.gyjj.common.utils.AnimUtils;
import cmcc.gz.gyjj.common.utils.StringUtils;
import cmcc.gz.gyjj.controller.CachePool;
import cmcc.gz.gyjj.controller.Controller;
import cmcc.gz.gyjj.zxxx.activity.OnlineLearningDisclaimerActivity;
import cmcc.gz.gyjj.zxxx.activity.OnlineLearningLoginActivity;
import cmcc.gz.gyjj.zxxx.activity.OnlineLearningRegisterActivity;
import cmcc.gz.gyjj.zxxx.activity.OnlineLearningReservationResultActivity;
import cmcc.gz.gyjj.zxxx.activity.Utils;
import cmcc.gz.gyjj.zxxx.activity.bean.ExamAnswer;
import cmcc.gz.gyjj.zxxx.activity.bean.ExamInfo;
import cmcc.gz.gyjj.zxxx.activity.bean.ExamList;
import cmcc.gz.gyjj.zxxx.activity.bean.VideoInfo;
import cmcc.gz.gyjj.zxxx.service.interfaces.IOnlineLearningSV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each public method fetches controller and cachePool from Controller.getController() before
 * anything else, so an instance needs no setup. Data for one call travels only through the cache
 * and the locals the anonymous task captures.
 */
public class OnlineLearningSVImpl implements IOnlineLearningSV {
	Controller controller;
	CachePool cachePool;
	/**
	 * Each onPreExecute replaces this field and the matching onPostExecute dismisses it first
	 * thing; isReservation never sets or dismisses it.
	 */
	ProgressDialog progressDialog;
	Activity context;

	@Override
	public void login(Activity context) {
		controller = Controller.getController();
		cachePool = controller.getCachePool();
		// 设置请求信息
		RequestBean requestBean = new RequestBean();
		// The endpoint comes from a string resource. getExamReservationInfo, getSubjectList,
		// submitExaminationPaper and isReservation set fixed paths instead.
		String url = context.getResources().getString(R.string.http_url_onlinelearning_login);
		requestBean.setReqUrl(url);
		// Both values are final because the reply callback reuses them to save the login and to
		// prefill the register screen. A missing or empty value just leaves its parameter out of
		// the request.
		final String drivinrNo = (String) cachePool.getBusinessData("online_learning_drivenr_no");
		final String telNo = (String) cachePool.getBusinessData("online_learning_telphone_no");
		// 请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(drivinrNo)) {
			params.put("driveNo", drivinrNo.trim());
		}
		if (StringUtils.isNotEmpty(telNo)) {
			params.put("phone", telNo.trim());
		}
		requestBean.setReqParamMap(params);
		// 发送请求
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);

				Log.v("wzy", "-----" + result.toString());
				// Dismissed before parsing, so the dialog closes on success, failure and exception
				// alike.
				progressDialog.dismiss();
				try {
					// 接口是否调用成功
					@SuppressWarnings("unchecked")
					Map<String, Object> responseDataMap = (Map<String, Object>) result
							.get("responseData");
					// 接口调用结果
					Boolean success = (Boolean) responseDataMap.get("success");
					// 接口调用结果说明
					String message = (String) responseDataMap.get("msg");
					// success is unboxed here, so a reply without it throws and the catch shows
					// its toast; the same holds in every callback below.
					if (success) {
						// Login data sits one level deeper than in the other replies: isSubmit and
						// examTotal are inside responseData.responseData.
						Map<String, Object> responseData = (Map<String, Object>) responseDataMap
								.get("responseData");
						// 是否交卷
						boolean isSubmit = (responseData.get("isSubmit") != null) ? Boolean.valueOf(String
								.valueOf(responseData.get("isSubmit"))) : false;
						// isSubmit accepts a Boolean or any text that Boolean.valueOf reads as
						// true, ignoring case. For example "TRUE" gives true, 1 becomes "1" and
						// gives false, and a missing key gives false.
						cachePool.addBusinessData("isSubmit", isSubmit);
						// 练习总次数
						int total = (Integer) responseData.get("examTotal");
						// examTotal must arrive as an Integer. A missing value or another number
						// type throws before the screen change, so the user sees a toast and stays
						// on the login screen. disclaimer reads this entry later.
						cachePool.addBusinessData("examTotal", total);
						// 跳转页面
						Intent intent = new Intent(context, OnlineLearningDisclaimerActivity.class);
						// The next screen is started before this one is finished, and the login
						// values are saved only after navigation begins.
						context.startActivity(intent);
						context.finish();
						AnimUtils.animAction(context);
						// 保存数据
						Controller.saveOnlineLearningData(context, drivinrNo, telNo);
						NoteDebug(context, "登录成功");
					} else {
						// The register prompt appears only when the reply text contains "未注册".
						// Other failures show the plain message.
						if (message != null && message.indexOf("未注册") >= 0) {
							// This branch does not finish the login activity, so the dialog is
							// built on a screen that is still showing.
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage("您还没注册，是否现在注册!");
							builder.setTitle("未注册");
							builder.setPositiveButton(R.string.UI_OK, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context, OnlineLearningRegisterActivity.class);
									// The register screen receives the values that were just
									// rejected, under the extras driverno and phone.
									intent.putExtra("driverno", drivinrNo);
									intent.putExtra("phone", telNo);
									context.startActivity(intent);
									AnimUtils.animAction(context);
								}
							});
							// A null listener still closes the dialog and does nothing else.
							builder.setNegativeButton(R.string.UI_cannel, null);
							builder.create().show();
						} else {
							NoteDebug(context, (message == null) ? "登录失败" : message);
						}
					}
				} catch (Exception e) {
					// Shows the exception text, or a generic text when the exception has none.
					NoteDebug(context, (e.getMessage() == null) ? "接口调用错误" : e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog cannot be cancelled, so the user cannot leave it while the request is
				// out. The same setup repeats in most methods below.
				progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("数据加载中，请稍候...");
				progressDialog.show();
			}
		};
		// 执行异步任务
		baseTask.execute(requestBean);
	}

	@Override
	public void videoList(final Context context) {
		controller = Controller.getController();
		cachePool = controller.getCachePool();
		// 设置请求信息
		RequestBean requestBean = new RequestBean();
		String url = context.getResources().getString(R.string.http_url_onlinelearning_video_list);
		requestBean.setReqUrl(url);
		// 请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		// The user id comes from the application-wide user bean. When no user bean is set or the
		// id is empty, the request goes out without userId.
		AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
		String userid = null;
		if (appUserbean != null) {
			userid = appUserbean.getUserId();
		}
		if (StringUtils.isNotEmpty(userid)) {
			params.put("userId", userid);
		}

		requestBean.setReqParamMap(params);
		// 发送请求
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				Log.d("wzy", result.toString());
				progressDialog.dismiss();
				try {
					// 接口是否调用成功
					@SuppressWarnings("unchecked")
					Map<String, Object> responseDataMap = (Map<String, Object>) result
							.get("responseData");
					// 接口调用结果
					Boolean success = (Boolean) responseDataMap.get("success");
					// 接口调用结果说明
					String message = (String) responseDataMap.get("msg");
					if (success) {
						// Videos sit directly under the outer responseData. A missing list skips
						// the loop, and the empty list is still stored.
						List<Map> datas = (List<Map>) responseDataMap.get("videos");

						List<VideoInfo> list = new ArrayList<VideoInfo>();
						for (int i = 0; (datas != null) && (i < datas.size()); i++) {
							Map dataMap = datas.get(i);
							String name = (String) dataMap.get("videoName");
							String path = (String) dataMap.get("videoFile");
							// String.valueOf turns numeric ids into text; a missing id becomes the
							// text "null".
							String videoid = String.valueOf(dataMap.get("id"));

							VideoInfo object = new VideoInfo();
							object.setName(name);
							object.setPath(path);
							object.setVideoid(videoid);
							list.add(object);
						}
						// The list is stored under the value of online_learning_drivenr_no as read
						// when the reply arrives, not when the request was sent.
						String drivinrNo = (String) cachePool.getBusinessData("online_learning_drivenr_no");
						Utils.putVideInfos(drivinrNo, list, context);
					} else {
						NoteDebug(context, (message == null) ? "获取视频列表失败" : message);
					}
				} catch (Exception e) {
					NoteDebug(context, (e.getMessage() == null) ? "接口调用错误" : e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("数据加载中，请稍候...");
				progressDialog.show();
			}
		};
		// 执行异步任务
		baseTask.execute(requestBean);
	}

	/**
	 * Shows every user-facing result in this class as a long Toast. The context only has to be
	 * usable for Toast creation.
	 */
	public void NoteDebug(Context context, String showString) {
		// 使用Toast来显示
		Toast.makeText(context, showString, Toast.LENGTH_LONG).show();
	}

	@Override
	public void register(Activity context) {
		controller = Controller.getController();
		cachePool = controller.getCachePool();
		// 设置请求信息
		RequestBean requestBean = new RequestBean();
		String url = context.getResources().getString(R.string.http_url_onlinelearning_register);
		requestBean.setReqUrl(url);
		// Register reads its own cache keys, which differ from the keys login reads, so the
		// register screen must store its values under these names.
		final String drivinrNo = (String) cachePool.getBusinessData("online_learning_drivenr_no_register");
		final String telphone = (String) cachePool.getBusinessData("telphone_no");
		// 请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(drivinrNo)) {
			params.put("driveNo", drivinrNo.trim());
		}
		if (StringUtils.isNotEmpty(telphone)) {
			params.put("phone", telphone.trim());
		}
		requestBean.setReqParamMap(params);
		// 发送请求
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				try {
					// 接口是否调用成功
					@SuppressWarnings("unchecked")
					Map<String, Object> responseDataMap = (Map<String, Object>) result
							.get("responseData");
					// 接口调用结果
					Boolean success = (Boolean) responseDataMap.get("success");
					// 接口调用结果说明
					String message = (String) responseDataMap.get("msg");
					if (success) {
						// 注册成功
						Intent intent = new Intent(context, OnlineLearningLoginActivity.class);
						context.startActivity(intent);
						context.finish();
						AnimUtils.animAction(context);
						// 保存数据
						Controller.saveOnlineLearningData(context, drivinrNo, telphone);
						NoteDebug(context, "注册成功");
					} else {
						NoteDebug(context, (message == null) ? "注册失败" : message);
					}
				} catch (Exception e) {
					NoteDebug(context, (e.getMessage() == null) ? "接口调用错误" : e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("数据加载中，请稍候...");
				progressDialog.show();
			}
		};
		// 执行异步任务
		baseTask.execute(requestBean);
	}

	@Override
	public void reservation(Activity context) {
		controller = Controller.getController();
		cachePool = controller.getCachePool();
		// 设置请求信息
		RequestBean requestBean = new RequestBean();
		String url = context.getResources().getString(R.string.http_url_onlinelearning_reservation);
		requestBean.setReqUrl(url);
		final String drivinrNo = (String) cachePool.getBusinessData("online_learning_drivenr_no");
		// The time is read from the cache under online_learning_reservation_time.
		final String reservation_time = (String) cachePool.getBusinessData("online_learning_reservation_time");
		// 请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(drivinrNo)) {
			params.put("driveNo", drivinrNo.trim());
		}
		if (StringUtils.isNotEmpty(reservation_time)) {
			// orderTime is sent as the cached text, only trimmed; no format check happens here.
			params.put("orderTime", reservation_time.trim());
		}
		requestBean.setReqParamMap(params);
		// 发送请求
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				try {
					// 接口是否调用成功
					@SuppressWarnings("unchecked")
					Map<String, Object> responseDataMap = (Map<String, Object>) result
							.get("responseData");
					// 接口调用结果
					Boolean success = (Boolean) responseDataMap.get("success");
					// 接口调用结果说明
					String message = (String) responseDataMap.get("msg");
					if (success) {
						// 预约成功
						Intent intent = new Intent(context, OnlineLearningReservationResultActivity.class);
						// The current screen is not finished here, so back returns to it.
						context.startActivity(intent);
						AnimUtils.animAction(context);
						NoteDebug(context, "预约成功");
					} else {
						NoteDebug(context, (message == null) ? "提交预约信息失败" : message);
					}
				} catch (Exception e) {
					NoteDebug(context, (e.getMessage() == null) ? "接口调用错误" : e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Unlike the other dialogs, this one keeps the ProgressDialog default cancel
				// settings.
				progressDialog = new ProgressDialog(context);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("数据加载中，请稍候...");
				progressDialog.show();
			}
		};
		// 执行异步任务
		baseTask.execute(requestBean);
	}

	@Override
	public void disclaimer(Activity context) {
		controller = Controller.getController();
		cachePool = controller.getCachePool();
		// 设置请求信息
		RequestBean requestBean = new RequestBean();
		String url = context.getResources().getString(R.string.http_url_onlinelearning_disclaimer);
		requestBean.setReqUrl(url);

		// A new Message is made for each call and sent at most once, because a Handler rejects a
		// Message that is already queued.
		final Message msg = new Message();
		// The screen must put its Handler in the cache before calling. If it is missing, sending
		// throws inside the callback and the toast appears instead.
		Handler dialogHander = (Handler) cachePool.getBusinessData("online_learning_get_reservation_hander");
		// 请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
		String userid = null;
		if (appUserbean != null) {
			userid = appUserbean.getUserId();
		}
		if (StringUtils.isNotEmpty(userid)) {
			params.put("userId", userid);
		}
		requestBean.setReqParamMap(params);
		// 发送请求
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				Log.d("wzy", "!!!!!" + result.toString());
				progressDialog.dismiss();
				try {
					// 接口是否调用成功
					@SuppressWarnings("unchecked")
					Map<String, Object> responseDataMap = (Map<String, Object>) result
							.get("responseData");
					// 接口调用结果
					Boolean success = (Boolean) responseDataMap.get("success");
					// 接口调用结果说明
					String message = (String) responseDataMap.get("msg");
					if (success) {
						// 处理业务逻辑
						int examTotal = (Integer) cachePool.getBusinessData("examTotal");
						if (examTotal >= 7) {
							// 练习次数已达7次
							msg.what = 1;
							dialogHander.sendMessage(msg);
						} else {
							// 练习次数不足7次
							msg.what = 2;
							dialogHander.sendMessage(msg);
						}
					} else {
						// On failure the Handler gets no message, only the toast appears.
						NoteDebug(context, (message == null) ? "提交免责信息失败" : message);
					}
				} catch (Exception e) {
					NoteDebug(context, (e.getMessage() == null) ? "免责接口调用错误" : e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("数据加载中，请稍候...");
				progressDialog.show();
			}
		};
		// 执行异步任务
		baseTask.execute(requestBean);
	}

	@Override
	public void getExamReservationInfo(final Activity context) {
		controller = Controller.getController();
		cachePool = controller.getCachePool();

		final Message msg = new Message();

		// 设置请求信息
		RequestBean requestBean = new RequestBean();
		// Same path as isReservation. This variant shows a dialog, caches the order data and
		// answers with 1 or 2.
		requestBean.setReqUrl("/app/examOrderSuc.app");
		final String drivinrNo = (String) cachePool.getBusinessData("online_learning_drivenr_no");
		// Captured final for the callback. The screen must have stored it under this key before
		// calling.
		final Handler dialogHander = (Handler) cachePool.getBusinessData("online_learning_get_reservation_hander");

		// 请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(drivinrNo)) {
			params.put("driveNo", drivinrNo.trim());
		}
		requestBean.setReqParamMap(params);

		// 发送请求
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				Log.v("wzy", "-----ddddd:" + result.toString());
				progressDialog.dismiss();
				try {
					// 接口是否调用成功
					@SuppressWarnings("unchecked")
					Map<String, Object> responseDataMap = (Map<String, Object>) result
							.get("responseData");
					// 接口调用结果
					Boolean success = (Boolean) responseDataMap.get("success");
					// 接口调用结果说明
					String message = (String) responseDataMap.get("msg");
					if (success) {
						// 获取预约时间和编号
						String reservation_time = (String) responseDataMap.get("order_time");
						String reservation_no = String.valueOf(responseDataMap.get("order_id"));
						if (StringUtils.isNotEmpty(reservation_no)) {
							// These keys differ from online_learning_reservation_time, which
							// reservation sends.
							cachePool.addBusinessData("reservation_no", reservation_no);
						}
						if (StringUtils.isNotEmpty(reservation_time)) {
							cachePool.addBusinessData("reservation_time", reservation_time);
						}

						msg.what = 1;
						dialogHander.sendMessage(msg);
					} else {
						NoteDebug(context, (message == null) ? "获取预约信息失败" : message);
						// Failure and exception both send 2, so the screen gets a message whenever
						// the reply is read.
						msg.what = 2;
						dialogHander.sendMessage(msg);
					}
				} catch (Exception e) {
					NoteDebug(context, (e.getMessage() == null) ? "接口调用错误" : e.getMessage());
					e.printStackTrace();
					msg.what = 2;
					dialogHander.sendMessage(msg);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("数据加载中，请稍候...");
				progressDialog.show();
			}
		};
		// 执行异步任务
		baseTask.execute(requestBean);
	}

	@Override
	public void getSubjectList(final Activity context) {
		controller = Controller.getController();
		cachePool = controller.getCachePool();

		final Message msg = new Message();
		// The same Handler key is used by submitExaminationPaper. This method sends 1 on it and
		// submitExaminationPaper sends 3.
		final Handler dialogHander = (Handler) cachePool.getBusinessData("online_learning_get_subject_hander");

		RequestBean params = new RequestBean();
		// 请求参数
		Map<String, Object> reqParamMap = new HashMap<String, Object>();
		AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
		String userid = null;
		if (appUserbean != null) {
			userid = appUserbean.getUserId();
		}
		if (StringUtils.isNotEmpty(userid)) {
			reqParamMap.put("userId", userid);
		}
		params.setReqParamMap(reqParamMap);
		// A fixed path, set after the parameters, which the order here does not affect.
		params.setReqUrl("/app/examTopicList.app");

		// 发送请求
		BaseTask task = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				try {
					// 接口是否调用成功
					@SuppressWarnings("unchecked")
					Map<String, Object> responseDataMap = (Map<String, Object>) result
							.get("responseData");
					// 接口调用结果
					Boolean success = (Boolean) responseDataMap.get("success");
					// 接口调用结果说明
					String message = (String) responseDataMap.get("msg");
					if (success) {
						// 解析试题
						List<Map> data = (List<Map>) responseDataMap.get("topics");
						List<ExamInfo> list = new ArrayList<ExamInfo>();
						ExamList mExamList = new ExamList();
						for (int i = 0; (data != null) && (i < data.size()); i++) {
							ExamInfo info = new ExamInfo();
							Map map = data.get(i);
							String subject = (String) map.get("topicName");
							String type = (String) map.get("topicClass");
							// A numeric id becomes text; a missing id becomes "null".
							String examid = String.valueOf(map.get("id"));
							String topicAnswer = (String) map.get("topicAnswer");
							String topicExplain = (String) map.get("topicExplain");

							info.setExamid(examid);
							info.setSubject(subject);
							info.setType(type);
							info.setTopicAnswer(topicAnswer);
							info.setTopicExplain(topicExplain);
							// Options arrive as one string joined by ###. For example "x###y###z"
							// splits into three options flagged A, B and C by position. An empty
							// or missing string gives no options.
							String answers = (String) map.get("topicOptions");
							String[] questions = null;
							if (StringUtils.isNotEmpty(answers))
								questions = answers.split("###");
							Map<String, ExamAnswer> questionMap = new HashMap<String, ExamAnswer>();
							for (int j = 0; (questions != null) && (j < questions.length); j++) {
								ExamAnswer answer = new ExamAnswer();
								String item = questions[j];
								String itemFlag = getItemFlag(j);
								answer.setItem(item);
								answer.setItemFlag(itemFlag);
								// Options are keyed by their letter, so a lookup by A to D returns
								// that option.
								questionMap.put(itemFlag, answer);
							}
							info.setQuestions(questionMap);
							list.add(info);
						}
						mExamList.setRecord(list);
						// submitExaminationPaper reads this ExamList later, along with the answers
						// the screen records on its ExamInfo entries.
						cachePool.addBusinessData("examList", mExamList);
						msg.what = 1;
						dialogHander.sendMessage(msg);
					} else {
						// On failure the activity is finished before the toast. The toast still
						// shows because it only needs the context. On an exception, no message is
						// sent and the activity is finished after the toast.
						context.finish();
						NoteDebug(context, (message == null) ? "获取试题失败" : message);
					}
				} catch (Exception e) {
					NoteDebug(context, (e.getMessage() == null) ? "接口调用错误" : e.getMessage());
					e.printStackTrace();
					context.finish();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("数据加载中，请稍候...");
				progressDialog.show();
			}
		};
		// 执行异步任务
		task.execute(params);
	}

	@Override
	public void submitExaminationPaper(Activity context) {
		controller = Controller.getController();
		cachePool = controller.getCachePool();

		final Message msg = new Message();
		final Handler dialogHander = (Handler) cachePool.getBusinessData("online_learning_get_subject_hander");
		// 获取答题
		ExamList mExamList = (ExamList) cachePool.getBusinessData("examList");
		// getSubjectList must have stored examList before this runs. Without it this line throws,
		// outside any catch, before any request is sent.
		List<ExamInfo> mExamInfos = mExamList.getRecord();
		int length = mExamInfos.size();
		StringBuilder topicIds = new StringBuilder();
		StringBuilder topicIdsAndAnswers = new StringBuilder();
		// topicIds becomes every id joined by #, and topicIdsAndAnswers becomes "id,letters" for
		// answered topics only, joined by #. For example ids 11, 12 and 13, with 11 answered A and
		// C and the others unanswered, give "11#12#13" and "11,AC#".
		for (int i = 0; i < length; i++) {
			ExamInfo examInfo = mExamInfos.get(i);
			// The last topic gets no trailing # in topicIds, and none after its answers either.
			if (i == (length - 1)) {
				topicIds.append(examInfo.getExamid());
				List<ExamAnswer> answers = examInfo.getAnswers();
				if ((answers != null) && (answers.size() > 0)) {
					topicIdsAndAnswers.append(examInfo.getExamid());
					topicIdsAndAnswers.append(",");
					for (ExamAnswer answer : answers) {
						String itemFlag = answer.getItemFlag();
						topicIdsAndAnswers.append(itemFlag);
					}
				}
			} else {
				topicIds.append(examInfo.getExamid()).append("#");
				List<ExamAnswer> answers = examInfo.getAnswers();
				if ((answers != null) && (answers.size() > 0)) {
					topicIdsAndAnswers.append(examInfo.getExamid());
					topicIdsAndAnswers.append(",");
					for (ExamAnswer answer : answers) {
						String itemFlag = answer.getItemFlag();
						topicIdsAndAnswers.append(itemFlag);
					}
					// The separator follows only an answered topic, so unanswered topics leave no
					// empty slot.
					topicIdsAndAnswers.append("#");
				}
			}
		}

		// 设置请求信息
		RequestBean params = new RequestBean();
		// 请求参数
		Map<String, Object> reqParamMap = new HashMap<String, Object>();
		AppUserBean appUserbean = (AppUserBean) GyjjApplication.getInstance().getAppUserBean();
		String userid = null;
		if (appUserbean != null) {
			userid = appUserbean.getUserId();
		}
		if (StringUtils.isNotEmpty(userid)) {
			reqParamMap.put("userId", userid);
		}
		// With no topics both strings stay empty and both parameters are left out of the request.
		if ((topicIds != null) && (StringUtils.isNotEmpty(topicIds.toString()))) {
			reqParamMap.put("topicIds", topicIds.toString());
			Log.v("wzy", "topicIds" + topicIds.toString());
		}
		if ((topicIdsAndAnswers != null) && (StringUtils.isNotEmpty(topicIdsAndAnswers.toString()))) {
			String idsAndAnswers = topicIdsAndAnswers.toString();
			// Removes the one trailing # left when the last topic was unanswered, so "11,AC#"
			// becomes "11,AC".
			if ((StringUtils.isNotEmpty(idsAndAnswers)) && (idsAndAnswers.endsWith("#"))) {
				int index = idsAndAnswers.lastIndexOf("#");
				idsAndAnswers = idsAndAnswers.substring(0, index);
			}
			reqParamMap.put("topicIdsAndAnswers", idsAndAnswers);
			Log.v("wzy", "topicIdsAndAnswers" + idsAndAnswers);
		}

		params.setReqParamMap(reqParamMap);
		params.setReqUrl("/app/learnExamSubmit.app");

		// 发送请求
		BaseTask task = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);
				progressDialog.dismiss();
				try {
					// 接口是否调用成功
					@SuppressWarnings("unchecked")
					Map<String, Object> responseDataMap = (Map<String, Object>) result
							.get("responseData");
					// 接口调用结果
					Boolean success = (Boolean) responseDataMap.get("success");
					// 接口调用结果说明
					String message = (String) responseDataMap.get("msg");
					if (success) {
						// what=3 tells the exam screen the paper was accepted; failures only show
						// a toast and send nothing.
						msg.what = 3;
						dialogHander.sendMessage(msg);
						NoteDebug(context, "提交成功");
					} else {
						if (message == null) {
							message = "";
						}
						NoteDebug(context, "试题提交失败:" + message);
					}
				} catch (Exception e) {
					NoteDebug(context, (e.getMessage() == null) ? "接口调用错误" : e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setTitle("请等待");
				progressDialog.setMessage("数据加载中，请稍候...");
				progressDialog.show();
			}
		};
		// 执行异步任务
		task.execute(params);
	}

	/**
	 * Maps option positions 0 to 3 to the letters A to D. Any other position returns null.
	 */
	private String getItemFlag(int i) {
		String s = null;
		switch (i) {
		case 0:
			s = "A";
			break;
		case 1:
			s = "B";
			break;
		case 2:
			s = "C";
			break;
		case 3:
			s = "D";
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * Calls the same endpoint as getExamReservationInfo, but shows no dialog and caches nothing.
	 * It answers through the reservation Handler with 3 on success, 4 on failure and 2 on
	 * exception, so the screen can tell the outcomes apart.
	 */
	@Override
	public void isReservation(final Activity context) {
		controller = Controller.getController();
		cachePool = controller.getCachePool();

		final Message msg = new Message();
		// 设置请求信息
		RequestBean requestBean = new RequestBean();
		requestBean.setReqUrl("/app/examOrderSuc.app");
		String drivinrNo = (String) cachePool.getBusinessData("online_learning_drivenr_no");
		// The Handler is read once here and used from the callback. The screen must have stored it
		// under this key before calling.
		Handler dialogHander = (Handler) cachePool.getBusinessData("online_learning_get_reservation_hander");

		// 请求参数
		Map<String, Object> params = new HashMap<String, Object>();
		if (StringUtils.isNotEmpty(drivinrNo)) {
			params.put("driveNo", drivinrNo.trim());
		}
		requestBean.setReqParamMap(params);

		// 发送请求
		BaseTask baseTask = new BaseTask() {
			@Override
			protected void onPostExecute(Map result) {
				super.onPostExecute(result);

				Log.v("wzy", "-----ddddd:" + result.toString());
				try {
					// 接口是否调用成功
					@SuppressWarnings("unchecked")
					Map<String, Object> responseDataMap = (Map<String, Object>) result
							.get("responseData");
					// 接口调用结果
					Boolean success = (Boolean) responseDataMap.get("success");
					// 接口调用结果说明
					String s = (String) responseDataMap.get("msg");
					if (success) {
						msg.what = 3;
						dialogHander.sendMessage(msg);
					} else {
						msg.what = 4;
						dialogHander.sendMessage(msg);
					}
				} catch (Exception e) {
					NoteDebug(context, (e.getMessage() == null) ? "接口调用错误" : e.getMessage());
					e.printStackTrace();
					// The exception path reuses code 2, which getExamReservationInfo also sends
					// for its failures.
					msg.what = 2;
					dialogHander.sendMessage(msg);
				}
			}

		};
		// 执行异步任务
		baseTask.execute(requestBean);

	}

}
