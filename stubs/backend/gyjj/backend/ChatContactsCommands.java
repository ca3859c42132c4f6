/*
 * Part of the chat server stand-in (ChatServer): the commands of the contacts screens that
 * the chat server hands on here. SEARCH_USER finds users by name or mobile.
 */
package gyjj.backend;

import org.json.JSONArray;
import org.json.JSONObject;

class ChatContactsCommands {

	/** The reply, or null when the command is not one of these. */
	static JSONObject handle(Backend b, JSONObject me, String cmdType, JSONObject d) throws Exception {
		if ("SEARCH_USER".equals(cmdType)) {
			String keyword = d.optString("keyword");
			JSONArray found = new JSONArray();
			for (JSONObject row : b.table("imUsers")) {
				if (!keyword.isEmpty() && !row.optString("userId").equals(me.optString("userId"))
						&& (row.optString("personName").contains(keyword) || row.optString("mobile").contains(keyword))) {
					JSONObject user = new JSONObject();
					for (String key : new String[] { "userId", "personName", "mobile", "deptName", "position", "sex" }) {
						user.put(key, row.optString(key));
					}
					found.put(user);
				}
			}
			return ChatServer.ok("", found);
		}
		return null;
	}
}
