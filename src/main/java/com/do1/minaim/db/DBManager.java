/*
 * Reads and writes the local chat database through ChatDbHelper, opening it on first use. Storing
 * a message also refreshes the matching recent-conversation row, carrying over its pinned and
 * deletable flags and counting unread messages; contact writes keep each person's star flag across
 * re-imports. Queries return rows as maps of column name to string value, or fill small model
 * objects. The inner SuggestDao uses the same connection for friend suggestions.
 */
package com.do1.minaim.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.db.model.IndexCache;
import com.do1.minaim.db.model.Person;
import com.do1.minaim.db.model.PublicCache;
import com.do1.minaim.db.model.SuggestVo;
import com.do1.minaim.parent.util.ImageViewTool;
import com.do1.minaim.parent.util.SDCardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车友圈子的本地库（Android的SQLite）
 */
public class DBManager {
	/** 正在导入通讯录 */
	public static boolean importData;

	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	private ChatDbHelper chatDb;

	/**
	 * The helper is built once under the lock; getWritableDatabase then returns its cached
	 * connection on later calls.
	 */
	private synchronized SQLiteDatabase chatDb() {
		if (chatDb == null) {
			chatDb = new ChatDbHelper(context);
		}
		return chatDb.getWritableDatabase();
	}

	/**
	 * Every column is read with getString, so numbers come back as strings, and keys are the
	 * result column names including aliases such as msgtype. The cursor is closed after the last
	 * row, and an empty result gives an empty list.
	 */
	private static List<Map<String, Object>> toList(Cursor c) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				map.put(c.getColumnName(i), c.getString(i));
			}
			list.add(map);
		}
		c.close();
		return list;
	}

	/** 存一条聊天消息，并更新最近会话（别人发来的未读数加一） */
	public void addChat(String belongUser, ChatDataVO vo) {
		ContentValues cv = new ContentValues();
		cv.put("belongUser", belongUser);
		cv.put("chatId", vo.chatId);
		cv.put("targetId", vo.targetId);
		cv.put("isGroupChat", vo.isGroupChat);
		cv.put("userId", vo.userId);
		cv.put("personName", vo.personName);
		cv.put("name", vo.name);
		cv.put("content", vo.content);
		cv.put("contentType", vo.contentType);
		cv.put("date", vo.date);
		chatDb().insert("chat", null, cv);
		IndexCache cache = new IndexCache();
		cache.chatId = vo.chatId;
		cache.targetId = vo.targetId;
		cache.name = vo.name;
		cache.isGroup = vo.isGroupChat;
		cache.belongUser = belongUser;
		cache.content = vo.content;
		cache.date = vo.date;
		int unread = 0;
		// The current row is read first because addCache replaces the whole row; without this
		// isTop and isCanDel would reset to null.
		Cursor c = chatDb().rawQuery("select unread, isTop, isCanDel from index_cache where belongUser = ? and targetId = ?",
				new String[] { belongUser, vo.targetId });
		if (c.moveToFirst()) {
			unread = c.getString(0) == null ? 0 : Integer.parseInt(c.getString(0));
			cache.isTop = c.getString(1);
			cache.isCanDel = c.getString(2);
		}
		c.close();
		// Messages sent by the account itself keep the count; others add one. With a stored "2",
		// an incoming message writes "3"; with no row yet, the first incoming message writes "1".
		cache.unread = "" + (belongUser.equals(vo.userId) ? unread : unread + 1);
		addCache(cache);
	}

	/** 一个会话的消息，按时间先后 */
	public List<Map<String, Object>> queryChat(String userId, String targetId) {
		return queryMapChat(userId, targetId, "");
	}

	/** 在一个会话里按关键字找消息 */
	public List<Map<String, Object>> queryMapChat(String userId, String targetId, String keyword) {
		// LIKE with "%" + keyword + "%" matches any content for an empty keyword but never rows
		// whose content is null; _id order is arrival order.
		return toList(chatDb().rawQuery("select chatId, targetId, isGroupChat, userId, personName, name, content,"
				+ " contentType as msgtype, date from chat where belongUser = ? and targetId = ? and content like ? order by _id",
				new String[] { userId, targetId, "%" + keyword + "%" }));
	}

	/** 最近会话 */
	public void addCache(IndexCache cache) {
		ContentValues cv = new ContentValues();
		cv.put("belongUser", cache.belongUser);
		cv.put("chatId", cache.chatId);
		cv.put("targetId", cache.targetId);
		cv.put("name", cache.name);
		cv.put("unread", cache.unread);
		cv.put("isGroup", cache.isGroup);
		cv.put("isTop", cache.isTop);
		cv.put("isCanDel", cache.isCanDel);
		cv.put("content", cache.content);
		cv.put("date", cache.date);
		// REPLACE on the (belongUser, targetId) key swaps in the whole row, so the caller must
		// fill every field, including those that are not changing.
		chatDb().insertWithOnConflict("index_cache", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 最近会话，置顶的在前，新的在前 */
	public List<Map<String, Object>> queryIndexCache(String belongUser) {
		// The isTop = '1' test sorts pinned rows first; date is compared as text, so newest-first
		// holds only for a fixed-width format such as yyyy-MM-dd HH:mm.
		return toList(chatDb().rawQuery("select * from index_cache where belongUser = ? order by isTop = '1' desc, date desc",
				new String[] { belongUser }));
	}

	/** 设会话的未读数（UNREAD推送，读过后为0） */
	public void updateUnread(String belongUser, String targetId, String unread) {
		ContentValues cv = new ContentValues();
		cv.put("unread", unread);
		// Changes nothing when no row exists for the pair.
		chatDb().update("index_cache", cv, "belongUser = ? and targetId = ?", new String[] { belongUser, targetId });
	}

	/** 存通讯录的人 */
	public void addPersons(String belongUser, List<Map<String, Object>> persons) {
		for (Map<String, Object> p : persons) {
			ContentValues cv = new ContentValues();
			cv.put("belongUser", belongUser);
			for (String key : new String[] { "userId", "personName", "mobile", "deptName", "position", "orgId", "email",
					"shortMobile", "sex", "status" }) {
				// Missing values are stored as null, others through toString.
				cv.put(key, p.get(key) == null ? null : p.get(key).toString());
			}
			// The existing star is looked up before the replace-insert, which would otherwise
			// reset it; a new person starts at "0".
			cv.put("star", queryPersonStar(p.get("userId") + ""));
			chatDb().insertWithOnConflict("person", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** 一个机构的全部联系人 */
	public List<Map<String, Object>> queryOrgPerson(String orgId) {
		return toList(chatDb().rawQuery("select * from person where orgId = ?", new String[] { orgId }));
	}

	/** 联系人的姓名，不认识的为userId */
	public String queryPersonName(String userId) {
		Cursor c = chatDb().rawQuery("select personName from person where userId = ?", new String[] { userId });
		// When several accounts store the same userId, the first row found is used.
		String name = c.moveToFirst() ? c.getString(0) : userId;
		c.close();
		return name;
	}

	/** 星标：1是 */
	public String queryPersonStar(String userId) {
		Cursor c = chatDb().rawQuery("select star from person where userId = ?", new String[] { userId });
		String star = c.moveToFirst() ? c.getString(0) : "0";
		c.close();
		return star == null ? "0" : star;
	}

	public void updatePersonStar(String userId, String flag) {
		ContentValues cv = new ContentValues();
		cv.put("star", flag);
		// Applies to every stored row with this userId, whichever account owns it.
		chatDb().update("person", cv, "userId = ?", new String[] { userId });
	}

	public void updateToStar(String userId) {
		updatePersonStar(userId, "1");
	}

	/** 群的资料（创建人、管理员） */
	public void addGroup(Map<String, Object> group) {
		ContentValues cv = new ContentValues();
		for (String key : new String[] { "groupId", "groupName", "creater", "adminList", "groupDesc", "members" }) {
			// Only present keys go into the values, so an update leaves columns absent from the
			// map unchanged.
			if (group.get(key) != null) {
				cv.put(key, group.get(key).toString());
			}
		}
		// When no row matched the update, the same values are inserted as a new group.
		if (chatDb().update("group_info", cv, "groupId = ?", new String[] { "" + group.get("groupId") }) == 0) {
			chatDb().insert("group_info", null, cv);
		}
	}

	public Map<String, Object> queryGroup(String groupId) {
		List<Map<String, Object>> list = toList(chatDb().rawQuery("select * from group_info where groupId = ?",
				new String[] { groupId }));
		// An unknown group gives an empty map rather than null.
		return list.isEmpty() ? new HashMap<String, Object>() : list.get(0);
	}

	/** 公众号信息的缓存 */
	public void addPublic(PublicCache cache) {
		ContentValues cv = new ContentValues();
		cv.put("targetId", cache.targetId);
		cv.put("content", cache.content);
		chatDb().insertWithOnConflict("public_cache", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public PublicCache getPublicByTargetId(String targetId) {
		List<Map<String, Object>> list = toList(chatDb().rawQuery("select content from public_cache where targetId = ?",
				new String[] { targetId }));
		if (list.isEmpty()) {
			// null when nothing is cached for the target.
			return null;
		}
		PublicCache cache = new PublicCache();
		cache.targetId = targetId;
		cache.content = (String) list.get(0).get("content");
		return cache;
	}

	public void delPublicByTargetId(String targetId) {
		chatDb().delete("public_cache", "targetId = ?", new String[] { targetId });
	}

	public void delPublicCache() {
		chatDb().delete("public_cache", null, null);
	}

	/** 免打扰：有记录即不提醒 */
	public boolean queryCloseById(String targetId) {
		// A targetId present in close_msg means muted, for all accounts.
		return !toList(chatDb().rawQuery("select targetId from close_msg where targetId = ?", new String[] { targetId })).isEmpty();
	}

	public void addCloseById(String targetId) {
		ContentValues cv = new ContentValues();
		cv.put("targetId", targetId);
		// REPLACE makes muting the same target twice harmless.
		chatDb().insertWithOnConflict("close_msg", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delCloseById(String targetId) {
		chatDb().delete("close_msg", "targetId = ?", new String[] { targetId });
	}

	/** 清空与该对象的聊天记录 */
	public void delChatByTargetId(String belongUser, String targetId) {
		// Only messages are removed; the recent-conversation row in index_cache stays.
		chatDb().delete("chat", "belongUser = ? and targetId = ?", new String[] { belongUser, targetId });
	}

	/** 清除缓存的头像（图片缓存目录里的文件） */
	public void delLogo() {
		SDCardUtil.delFolderImageCache(ImageViewTool.imageCachePath);
	}

	/** 清空本地通讯录（重新导入前） */
	public void clearDBData() {
		// Empties person for every account, star flags included.
		chatDb().delete("person", null, null);
	}

	/** 通讯录里的人，where如“where userId = ?” */
	public List<Person> queryPerson(String where, String... args) {
		List<Person> list = new ArrayList<Person>();
		// where is pasted after "from person ", so it must start with "where" or be empty, and
		// args must match its placeholders; deptName fills departName.
		for (Map<String, Object> row : toList(chatDb().rawQuery("select userId, personName, deptName, mobile from person " + where, args))) {
			Person person = new Person();
			person.userId = (String) row.get("userId");
			person.personName = (String) row.get("personName");
			person.departName = (String) row.get("deptName");
			person.mobile = (String) row.get("mobile");
			list.add(person);
		}
		return list;
	}

	public SuggestDao getChild1() {
		// Returns a new inner object on each call; it works through this manager's connection.
		return new SuggestDao();
	}

	/** 推荐好友 */
	public class SuggestDao {
		public List<Map<String, Object>> querySuggestMap(int status) {
			// status is bound as a string and matched against the text column, so 1 matches "1".
			return toList(chatDb().rawQuery("select showUserId, showPersonName, mobile, agree, type, userMsg, status"
					+ " from suggest where status = ?", new String[] { "" + status }));
		}

		/** 先删同一人的旧推荐再存 */
		public void addSuggestByDel(SuggestVo vo) {
			// The delete matches showUserId in every row, so after this call that person has only
			// the row inserted below.
			chatDb().delete("suggest", "showUserId = ?", new String[] { vo.showUserId });
			ContentValues cv = new ContentValues();
			cv.put("showUserId", vo.showUserId);
			cv.put("showPersonName", vo.showPersonName);
			cv.put("mobile", vo.mobile);
			cv.put("agree", vo.agree);
			cv.put("type", vo.type);
			cv.put("userMsg", vo.userMsg);
			cv.put("status", vo.status);
			chatDb().insert("suggest", null, cv);
		}
	}
}
