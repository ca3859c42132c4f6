/*
 * Part of the chat server stand-in (ChatServer): shake (摇一摇) and adding or editing a
 * favourite. Shakes within SHAKE_WINDOW of each other match: a shake is told to those who
 * shook shortly before (ADD_SHAKE_MEMBER push), and LIST_SHAKE_MEMBER lists those who shook
 * around the user's own last shake.
 */
package gyjj.backend;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatShakeFavoriteCommands {

	static final long SHAKE_WINDOW = 10000;

	/** The reply, or null when the command is not one of these. */
	static JSONObject handle(ChatServer chat, Backend b, JSONObject me, String cmdType, JSONObject d) throws Exception {
		String myId = me.optString("userId");
		switch (cmdType) {
		case "SEND_SHAKE": {
			long now = System.currentTimeMillis();
			b.table("imShakes").removeIf(r -> r.optString("userId").equals(myId));
			JSONObject member = new JSONObject().put("userId", myId).put("personName", me.optString("personName"));
			for (JSONObject shake : b.table("imShakes")) {
				if (now - shake.optLong("time") <= SHAKE_WINDOW) {
					chat.push(shake.optString("userId"), "ADD_SHAKE_MEMBER", member);
				}
			}
			b.table("imShakes").add(new JSONObject().put("userId", myId).put("time", now));
			return ChatServer.ok("", null);
		}
		case "LIST_SHAKE_MEMBER": {
			JSONArray members = new JSONArray();
			for (JSONObject mine : b.find("imShakes", "userId", myId)) {
				for (JSONObject shake : b.table("imShakes")) {
					if (!shake.optString("userId").equals(myId) && Math.abs(shake.optLong("time") - mine.optLong("time")) <= SHAKE_WINDOW) {
						JSONObject user = b.find("imUsers", "userId", shake.optString("userId")).get(0);
						members.put(new JSONObject().put("userId", user.optString("userId")).put("personName", user.optString("personName")));
					}
				}
			}
			return ChatServer.ok("", new JSONObject().put("members", members));
		}
		case "ADD_CONTENT_FAVORITE": {
			int id = b.nextId("imFavorites");
			JSONObject favorite = new JSONObject().put("id", id).put("favId", "fav" + id).put("userId", myId)
					.put("favTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			for (String key : new String[] { "author", "targetId", "targetType", "targetTitle", "targetName", "targetPhoto", "actionUrl" }) {
				favorite.put(key, d.optString(key));
			}
			b.table("imFavorites").add(favorite);
			return ChatServer.ok("收藏成功", null);
		}
		case "EDIT_CONTENT_FAVORITE":
			for (JSONObject favorite : b.find("imFavorites", "favId", d.optString("favId"))) {
				if (favorite.optString("userId").equals(myId)) {
					favorite.put("targetTitle", d.optString("targetTitle"));
					return ChatServer.ok("修改成功", null);
				}
			}
			return ChatServer.fail(1, "收藏不存在");
		default:
			return null;
		}
	}
}
