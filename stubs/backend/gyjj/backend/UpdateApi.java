package gyjj.backend;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The update check: the version file (text "versionCode,versionName,sizeKB,note#note") made from
 * the newest record of table "appVersion", and the package it names (filled bytes of its size).
 */
class UpdateApi {

	static void register(final Backend backend) {
		backend.route("/app/gyjj_version.txt", request -> {
			JSONObject latest = latest(backend);
			JSONArray notes = latest.getJSONArray("notes");
			StringBuilder desc = new StringBuilder();
			for (int i = 0; i < notes.length(); i++) {
				desc.append(i == 0 ? "" : "#").append(notes.getString(i));
			}
			return (latest.getInt("versionCode") + "," + latest.getString("versionName") + "," + latest.getInt("sizeKb") + ","
					+ desc).getBytes("UTF-8");
		});
		backend.route("/app/gyjj.apk", request -> {
			byte[] apk = new byte[latest(backend).getInt("sizeKb") * 1024];
			Arrays.fill(apk, (byte) 'A');
			return apk;
		});
	}

	private static JSONObject latest(Backend backend) throws Exception {
		JSONObject latest = null;
		for (JSONObject row : backend.table("appVersion")) {
			if (latest == null || row.getInt("versionCode") > latest.getInt("versionCode")) {
				latest = row;
			}
		}
		return latest;
	}
}
