package gyjj.backend;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * The chat module's HTTP calls of the "me" tab: the version check (newest record of table
 * "imAppVersion", envelope {code, desc, data}) and the avatar upload (saved as the user's logo,
 * served at /im/logo/<userId>.jpg and /im/logo/big_<userId>.jpg).
 */
class ChatMeApi {

	static void register(final Backend backend) {
		backend.route("/im/updateVersion.do", request -> {
			JSONObject latest = null;
			for (JSONObject row : backend.table("imAppVersion")) {
				if (row.optString("appId").equals(request.param("appId"))
						&& (latest == null || row.getInt("versionCode") > latest.getInt("versionCode"))) {
					latest = row;
				}
			}
			if (latest == null) {
				return new JSONObject().put("code", "1").put("desc", "没有该应用的版本");
			}
			return new JSONObject().put("code", "0").put("desc", "").put("data", new JSONObject()
					.put("version", latest.getString("version")).put("content", latest.getString("content"))
					.put("download_url", "http://127.0.0.1:" + Backend.PORT + "/app/gyjj.apk").put("must", latest.getString("must")));
		});
		backend.route("/im/photoUpload.do", request -> {
			byte[] photo = request.files.get("personPhoto");
			String id = request.param("id");
			if (photo == null || id.isEmpty() || id.contains("/") || id.contains("..")) {
				return new JSONObject().put("code", "1").put("desc", "上传失败");
			}
			for (String name : new String[] { id + ".jpg", "big_" + id + ".jpg" }) {
				File file = new File(backend.uploads, "im/logo/" + name);
				file.getParentFile().mkdirs();
				Files.write(file.toPath(), photo);
			}
			return new JSONObject().put("code", "0").put("desc", "上传成功");
		});
	}
}
