/*
 * Registers routes on the given Backend that keep learners, lesson videos, practice papers and
 * exam reservations in its named tables. Login binds the request session to a licence number in a
 * map captured by these route closures, so the disclaimer, video, topic and submit routes answer
 * only after a login on that same session. The order and order-lookup routes take the licence
 * number as a parameter instead. Answers are compared as sorted character strings, so the letter
 * order of a multiple-choice answer does not matter. Each distinct yyyy-MM-dd day with a submitted
 * paper counts once toward the seven-day rule.
 */
package gyjj.backend;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Online learning (满分学习): learners register with licence number and phone and log in on a
 * session; they accept the disclaimer, watch the lesson videos (served here), take the practice
 * paper (marked against the stored keys; a day with a submitted paper is a study day) and, after
 * seven study days, reserve an exam date. Seed tables: learners, learnVideos, examTopics,
 * examPapers, examOrders.
 */
class LearningApi {

	static final int STUDY_DAYS = 7;

	static void register(final Backend backend) {
		// the learner logged in to learning on each session
		final Map<String, String> learners = new ConcurrentHashMap<String, String>();

		backend.route("/app/learnRegister.app", request -> {
			String driveNo = request.param("driveNo");
			String phone = request.param("phone");
			if (driveNo.isEmpty() || phone.isEmpty()) {
				return Backend.fail("驾驶证号和手机号码不能为空");
			}
			if (!backend.find("learners", "driveNo", driveNo).isEmpty()) {
				return Backend.fail("该驾驶证号已经注册");
			}
			backend.table("learners").add(new JSONObject().put("id", backend.nextId("learners")).put("driveNo", driveNo)
					.put("phone", phone));
			return Backend.ok("注册成功", null);
		});

		backend.route("/app/learnLogin.app", request -> {
			String driveNo = request.param("driveNo");
			List<JSONObject> found = backend.find("learners", "driveNo", driveNo);
			if (found.isEmpty()) {
				return Backend.fail("该驾驶证号未注册");
			}
			if (!found.get(0).optString("phone").equals(request.param("phone"))) {
				return Backend.fail("手机号码与注册时的不一致");
			}
			learners.put(request.session, driveNo);
			return Backend.ok("登录成功", new JSONObject().put("isSubmit", studyDays(backend, driveNo).contains(today()))
					.put("examTotal", studyDays(backend, driveNo).size()));
		});

		backend.route("/app/learnDisclaimer.app", request -> {
			JSONObject learner = learner(backend, learners, request);
			if (learner == null) {
				return Backend.fail("请先登录在线学习");
			}
			learner.put("disclaimerAccepted", true);
			return Backend.ok("", null);
		});

		backend.route("/app/learnVideoList.app", request -> {
			if (learner(backend, learners, request) == null) {
				return Backend.fail("请先登录在线学习");
			}
			JSONArray videos = new JSONArray();
			for (JSONObject video : backend.table("learnVideos")) {
				videos.put(new JSONObject(video.toString()).put("videoFile",
						"http://127.0.0.1:" + Backend.PORT + video.getString("videoFile")));
			}
			return Backend.ok("", null).put("videos", videos);
		});
		// the lesson videos themselves: one small file
		final File video = new File(Backend.dataFile().getAbsoluteFile().getParentFile(), "lesson.mp4");
		for (JSONObject row : backend.table("learnVideos")) {
			backend.route(row.optString("videoFile"), request -> Files.readAllBytes(video.toPath()));
		}

		backend.route("/app/examTopicList.app", request -> {
			if (learner(backend, learners, request) == null) {
				return Backend.fail("请先登录在线学习");
			}
			return Backend.ok("", null).put("topics", new JSONArray(backend.table("examTopics")));
		});

		backend.route("/app/learnExamSubmit.app", request -> {
			JSONObject learner = learner(backend, learners, request);
			if (learner == null) {
				return Backend.fail("请先登录在线学习");
			}
			if (request.param("topicIds").isEmpty()) {
				return Backend.fail("没有试题");
			}
			String[] topicIds = request.param("topicIds").split("#");
			Map<String, String> answers = new HashMap<String, String>();
			for (String pair : request.param("topicIdsAndAnswers").split("#")) {
				String[] idAndAnswer = pair.split(",");
				if (idAndAnswer.length == 2) {
					answers.put(idAndAnswer[0], idAndAnswer[1]);
				}
			}
			int right = 0;
			for (String id : topicIds) {
				List<JSONObject> topic = backend.find("examTopics", "id", id);
				if (!topic.isEmpty() && sorted(topic.get(0).getString("topicAnswer")).equals(sorted(answers.get(id)))) {
					right++;
				}
			}
			backend.table("examPapers").add(new JSONObject().put("id", backend.nextId("examPapers"))
					.put("driveNo", learner.getString("driveNo")).put("day", today())
					.put("topicIds", request.param("topicIds")).put("answers", request.param("topicIdsAndAnswers"))
					.put("right", right).put("total", topicIds.length));
			return Backend.ok("交卷成功，答对" + right + "题，共" + topicIds.length + "题", null);
		});

		backend.route("/app/examOrder.app", request -> {
			String driveNo = request.param("driveNo");
			if (backend.find("learners", "driveNo", driveNo).isEmpty()) {
				return Backend.fail("该驾驶证号未注册");
			}
			if (studyDays(backend, driveNo).size() < STUDY_DAYS) {
				return Backend.fail("学习未满" + STUDY_DAYS + "天，不能预约考试");
			}
			String orderTime = request.param("orderTime");
			if (!orderTime.matches("\\d{4}-\\d{2}-\\d{2}") || orderTime.compareTo(today()) < 0) {
				return Backend.fail("请选择今天以后的考试日期");
			}
			List<JSONObject> orders = backend.find("examOrders", "driveNo", driveNo);
			JSONObject order = orders.isEmpty() ? new JSONObject() : orders.get(0);
			if (orders.isEmpty()) {
				int id = backend.nextId("examOrders");
				order.put("id", id).put("driveNo", driveNo).put("orderNo", String.format("YY%s%04d", orderTime.replace("-", ""), id));
				backend.table("examOrders").add(order);
			}
			order.put("orderTime", orderTime);
			return Backend.ok("预约成功", null);
		});

		backend.route("/app/examOrderSuc.app", request -> {
			List<JSONObject> orders = backend.find("examOrders", "driveNo", request.param("driveNo"));
			if (orders.isEmpty()) {
				return Backend.fail("没有预约信息");
			}
			return Backend.ok("", null).put("order_time", orders.get(0).getString("orderTime")).put("order_id",
					orders.get(0).getString("orderNo"));
		});
	}

	static JSONObject learner(Backend backend, Map<String, String> learners, Backend.Request request) {
		String driveNo = learners.get(request.session);
		List<JSONObject> found = driveNo == null ? null : backend.find("learners", "driveNo", driveNo);
		return found == null || found.isEmpty() ? null : found.get(0);
	}

	/** The days on which the learner submitted a paper. */
	static Set<String> studyDays(Backend backend, String driveNo) {
		Set<String> days = new HashSet<String>();
		for (JSONObject paper : backend.find("examPapers", "driveNo", driveNo)) {
			days.add(paper.optString("day"));
		}
		return days;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String sorted(String flags) {
		char[] chars = (flags == null ? "" : flags).toCharArray();
		Arrays.sort(chars);
		return new String(chars);
	}
}
