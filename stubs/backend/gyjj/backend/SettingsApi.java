/*
 * Stores each non-empty feedback together with the caller's phone.
 */
package gyjj.backend;

import org.json.JSONObject;

/** Settings: feedback that the app posts is kept. */
class SettingsApi {

	static void register(final Backend backend) {
		backend.route("/app/addFeedback.app", request -> {
			String content = request.param("content");
			if (content.isEmpty()) {
				return Backend.fail("反馈内容不能为空");
			}
			backend.table("feedback").add(new JSONObject().put("id", backend.nextId("feedback")).put("content", content)
					.put("contactWay", request.param("contactWay")).put("phone", request.user()));
			return Backend.ok("感谢您的反馈", null);
		});
	}
}
