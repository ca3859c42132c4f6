/*
 * Stand-in for the chat module's session server (com.do1.minaim): a plain TCP server on
 * 127.0.0.1:18081, one JSON object a line. Requests {cmdType, cmdId, data}; replies
 * {cmdType, cmdId, code, desc, data} (code "0" = success, 7 = not logged in, 10 = choose an
 * organisation); pushes have cmdId 0. It works on the Backend's store (tables im*, seeded from
 * data.json): users per organisation, SMS login codes it makes, logins (a second login of the
 * same user kicks the first with a KICKOUT push), profile and password changes, friends and
 * friend requests, groups and join requests, stars, public accounts, favourites, shakes, and
 * text messages relayed to the other members as TEXTMSG pushes.
 */
package gyjj.backend;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatServer {

	public static final int PORT = 18081;
	private static ChatServer running;

	private final Backend b;
	/** userId → the connection it is logged in on */
	private final Map<String, Client> online = new ConcurrentHashMap<String, Client>();
	private final Random random = new Random();

	private ChatServer(Backend b) {
		this.b = b;
	}

	static synchronized void register(Backend b) {
		routes(b);
		if (running != null) {
			return;
		}
		try {
			final ServerSocket server = bind();
			running = new ChatServer(b);
			Thread accept = new Thread("chat-server") {
				@Override
				public void run() {
					while (true) {
						try {
							new Client(running, server.accept()).start();
						} catch (Exception e) {
							return;
						}
					}
				}
			};
			accept.setDaemon(true);
			accept.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Binds the port, waiting while another test run on this machine holds it. */
	private static ServerSocket bind() throws Exception {
		long end = System.currentTimeMillis() + 600000;
		while (true) {
			try {
				return new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	/** The chat module's http calls (its {code, desc, data} envelope). */
	static void routes(final Backend b) {
		try {
			File start = new File(b.uploads, "im/start.png");
			start.getParentFile().mkdirs();
			BufferedImage image = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 48; x++) {
				for (int y = 0; y < 80; y++) {
					image.setRGB(x, y, 0x1e7fd0);
				}
			}
			ImageIO.write(image, "png", start);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// 启动页广告图
		b.route("/im/startAdven.do", request -> ok("", new JSONObject().put("appStartImgUrl", "http://127.0.0.1:" + Backend.PORT + "/im/start.png")));
		// 最新版本
		b.route("/im/updateVersion.do", request -> {
			List<JSONObject> versions = b.table("imVersions");
			if (versions.isEmpty()) {
				return fail(1, "没有版本信息");
			}
			return ok("", versions.get(versions.size() - 1));
		});
		b.route("/im/errorReport.do", request -> {
			b.table("imErrorReports").add(new JSONObject().put("deviceId", request.param("deviceId")).put("reportContent", request.param("reportContent")));
			return ok("", null);
		});
		// 头像：小图和大图都用上传的这张
		b.route("/im/photoUpload.do", request -> {
			byte[] photo = request.files.get("personPhoto");
			if (photo == null) {
				return fail(1, "没有图片");
			}
			File dir = new File(b.uploads, "im/logo");
			dir.mkdirs();
			Files.write(new File(dir, request.param("id") + ".jpg").toPath(), photo);
			Files.write(new File(dir, "big_" + request.param("id") + ".jpg").toPath(), photo);
			return ok("上传成功", null);
		});
	}

	/** One connection of a client. */
	static class Client extends Thread {
		final ChatServer chat;
		final Socket socket;
		final Writer out;
		JSONObject user;

		Client(ChatServer chat, Socket socket) throws Exception {
			this.chat = chat;
			this.socket = socket;
			this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			setDaemon(true);
		}

		@Override
		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;) {
					JSONObject request = new JSONObject(line);
					String cmdType = request.optString("cmdType");
					JSONObject reply;
					try {
						reply = chat.handle(this, cmdType, request.optJSONObject("data") == null ? new JSONObject() : request.optJSONObject("data"));
					} catch (Exception e) {
						e.printStackTrace();
						reply = fail(1, String.valueOf(e));
					}
					send(reply.put("cmdType", cmdType).put("cmdId", request.optInt("cmdId")));
				}
			} catch (Exception e) {
				// the client went away
			} finally {
				chat.gone(this);
			}
		}

		synchronized void send(JSONObject json) {
			try {
				out.write(json.toString() + "\n");
				out.flush();
			} catch (Exception e) {
				// closed
			}
		}

		void close() {
			try {
				socket.close();
			} catch (Exception e) {
				// closed
			}
		}
	}

	private void gone(Client client) {
		if (client.user != null) {
			online.remove(client.user.optString("userId"), client);
		}
	}

	static JSONObject ok(String desc, Object data) throws Exception {
		return new JSONObject().put("code", "0").put("desc", desc).put("data", data == null ? new JSONObject() : data);
	}

	static JSONObject fail(int code, String desc) {
		try {
			return new JSONObject().put("code", String.valueOf(code)).put("desc", desc);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A push to the user, when online. */
	public boolean push(String userId, String cmdType, JSONObject data) throws Exception {
		Client client = online.get(userId);
		if (client == null) {
			return false;
		}
		client.send(ok("", data).put("cmdType", cmdType).put("cmdId", 0));
		return true;
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte d : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", d & 0xff));
		}
		return hex.toString();
	}

	private JSONObject user(String userId) {
		List<JSONObject> found = b.find("imUsers", "userId", userId);
		return found.isEmpty() ? null : found.get(0);
	}

	private String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The user's rows for this mobile (one per organisation). */
	private List<JSONObject> accounts(String mobile) {
		return b.find("imUsers", "mobile", mobile);
	}

	/**
	 * Picks the account to log in: the one of the given organisation, the only one, or null
	 * (reply code 10 with the organisations to choose from).
	 */
	private JSONObject pick(List<JSONObject> rows, String orgId) {
		for (JSONObject row : rows) {
			if (row.optString("orgId").equals(orgId)) {
				return row;
			}
		}
		return rows.size() == 1 ? rows.get(0) : null;
	}

	private JSONObject chooseOrg(List<JSONObject> rows) throws Exception {
		JSONArray users = new JSONArray();
		for (JSONObject row : rows) {
			String orgName = "";
			for (JSONObject org : b.find("imOrgs", "orgId", row.optString("orgId"))) {
				orgName = org.optString("orgName");
			}
			users.put(new JSONObject().put("orgId", row.optString("orgId")).put("orgName", orgName));
		}
		return fail(10, "请选择机构").put("data", new JSONObject().put("users", users));
	}

	/** Logs the account in on this connection; an earlier login of it elsewhere is kicked out. */
	private JSONObject login(Client client, JSONObject account) throws Exception {
		String userId = account.optString("userId");
		Client before = online.put(userId, client);
		if (before != null && before != client) {
			before.send(ok("您的帐号已在其他设备登录", new JSONObject().put("time", now())).put("cmdType", "KICKOUT").put("cmdId", 0));
			before.user = null;
			before.close();
		}
		client.user = account;
		for (JSONObject org : b.find("imOrgs", "orgId", account.optString("orgId"))) {
			account.put("orgName", org.optString("orgName"));
		}
		account.put("fileServerUrl", "http://127.0.0.1:" + Backend.PORT);
		JSONObject reply = ok("登录成功", new JSONObject().put("user", account));
		// messages that came while the user was away
		for (JSONObject msg : b.find("imMessages", "toId", userId)) {
			if (!msg.optBoolean("delivered")) {
				msg.put("delivered", true);
				final JSONObject pushed = msg.getJSONObject("push");
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(200);
							push(userId, "TEXTMSG", pushed);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		}
		return reply;
	}

	JSONObject handle(Client client, String cmdType, JSONObject d) throws Exception {
		switch (cmdType) {
		case "REG": {
			// 开通：未开通的手机号以初始密码88888888加入该机构
			String mobile = d.optString("tel");
			if (mobile.isEmpty()) {
				return fail(1, "手机号不能为空");
			}
			if (accounts(mobile).isEmpty()) {
				String orgId = d.optString("orgId");
				if (b.find("imOrgs", "orgId", orgId).isEmpty()) {
					orgId = b.table("imOrgs").get(0).optString("orgId");
				}
				b.table("imUsers").add(new JSONObject().put("userId", "u" + b.nextId("imUsers")).put("id", b.nextId("imUsers"))
						.put("mobile", mobile).put("userName", mobile).put("personName", mobile).put("orgId", orgId)
						.put("password", md5("88888888")).put("sex", "0").put("allowRosterMe", "1").put("rosterNeedApply", "1")
						.put("agreeShareXy", "1"));
			}
			return ok("", null);
		}
		case "SEND_RANDKEY": {
			String mobile = d.optString("mobile");
			if (accounts(mobile).isEmpty()) {
				return fail(3, "该手机号尚未开通");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			b.table("imSmsCodes").add(new JSONObject().put("mobile", mobile).put("code", code).put("sendWay", d.optString("sendWay")).put("appName", d.optString("appName"))
					.put("time", now()));
			return ok("验证码已发送", null);
		}
		case "MOBILE_LOGIN": {
			String mobile = d.optString("mobile");
			List<JSONObject> codes = b.find("imSmsCodes", "mobile", mobile);
			if (codes.isEmpty() || !codes.get(codes.size() - 1).optString("code").equals(d.optString("randKey"))) {
				return fail(1, "验证码错误");
			}
			JSONObject account = pick(accounts(mobile), d.optString("orgId"));
			return account == null ? chooseOrg(accounts(mobile)) : login(client, account);
		}
		case "MOBILE_PWD_LOGIN_CMD": {
			// 贵阳交警的帐号（users表）以其手机号和MD5密码登录，第一次登录时开通
			String mobile = d.optString("mobile");
			List<JSONObject> gyjj = b.find("users", "phone", mobile);
			boolean gyjjPassword = !gyjj.isEmpty() && gyjj.get(0).optString("password").equalsIgnoreCase(d.optString("pwd"));
			if (accounts(mobile).isEmpty() && gyjjPassword) {
				b.table("imUsers").add(new JSONObject().put("userId", "u" + b.nextId("imUsers")).put("id", b.nextId("imUsers"))
						.put("mobile", mobile).put("userName", mobile).put("personName", gyjj.get(0).optString("userName").isEmpty() ? mobile : gyjj.get(0).optString("userName"))
						.put("orgId", b.table("imOrgs").get(0).optString("orgId")).put("password", d.optString("pwd").toLowerCase())
						.put("sex", "0").put("allowRosterMe", "1").put("rosterNeedApply", "1").put("agreeShareXy", "1"));
			}
			List<JSONObject> rows = accounts(mobile);
			if (rows.isEmpty()) {
				return fail(1, "帐号不存在");
			}
			JSONObject account = pick(rows, d.optString("orgId"));
			if (account == null) {
				return chooseOrg(rows);
			}
			if (!gyjjPassword && !account.optString("password").equalsIgnoreCase(d.optString("pwd"))) {
				return fail(1, "密码错误");
			}
			return login(client, account);
		}
		}
		if (client.user == null) {
			return fail(7, "请先登录");
		}
		JSONObject me = client.user;
		String myId = me.optString("userId");
		switch (cmdType) {
		case "LOGIN_OUT":
			online.remove(myId, client);
			client.user = null;
			return ok("已退出", null);
		case "CHANGE_PWD_CMD":
			if (!me.optString("password").equalsIgnoreCase(d.optString("oldPwd"))) {
				return fail(1, "原密码错误");
			}
			me.put("password", d.optString("newPwd"));
			return ok("修改成功", null);
		case "RESET_PWD": {
			// 重置为新的6位密码，以短信发给本人
			String pwd = String.format("%06d", random.nextInt(1000000));
			me.put("password", md5(pwd));
			b.table("imSmsCodes").add(new JSONObject().put("mobile", me.optString("mobile")).put("password", pwd).put("time", now()));
			return ok("新密码已发送到您的手机", null);
		}
		case "CONTACT_SELF_MODIFY":
		case "CONTACT_ADMIN_APPROVE": {
			for (java.util.Iterator<String> keys = d.keys(); keys.hasNext();) {
				String key = keys.next();
				if (!"personId".equals(key) && !"userId".equals(key) && !"password".equals(key)) {
					me.put(key, d.get(key));
				}
			}
			return ok("修改成功", null);
		}
		case "AGREE_SHARE_XY":
			me.put("agreeShareXy", d.optString("agreeShareXy")).put("agreeUploadXy", d.optString("agreeShareXy"));
			return ok("", null);
		case "PING":
			me.put("lng", d.optString("lng")).put("lat", d.optString("lat"));
			return ok("", null);
		case "USER_INFO": {
			JSONObject other = user(d.optString("userId"));
			if (other == null) {
				return fail(1, "用户不存在");
			}
			// status 1: uses the chat (every account here does), so the card offers a chat rather than an SMS invite
			return ok("", new JSONObject().put("user", new JSONObject(other.toString()).put("status", "1")).put("ext", new JSONObject().put("areaDesc", other.optString("areaDesc"))
					.put("companyDesc", other.optString("companyDesc"))).put("isStar", isStar(myId, other.optString("userId"))));
		}
		case "STAR_ROSTER_EDIT": {
			JSONArray ids = d.optJSONArray("rosterId") == null ? new JSONArray().put(d.optString("rosterId")) : d.optJSONArray("rosterId");
			for (int i = 0; i < ids.length(); i++) {
				String starId = String.valueOf(ids.opt(i));
				b.table("imStars").removeIf(r -> r.optString("userId").equals(myId) && r.optString("starId").equals(starId));
				if (d.optBoolean("add")) {
					b.table("imStars").add(new JSONObject().put("userId", myId).put("starId", starId));
				}
			}
			return ok(d.optBoolean("add") ? "已设为星标联系人" : "已取消星标", null);
		}
		case "ROSTER": {
			// 好友（wholeOrg为true时连同本机构的人）
			JSONArray list = new JSONArray();
			for (JSONObject row : b.table("imUsers")) {
				String id = row.optString("userId");
				if (!id.equals(myId) && (isFriend(myId, id) || (d.optBoolean("wholeOrg") && row.optString("orgId").equals(me.optString("orgId"))))) {
					list.put(row);
				}
			}
			return ok("", list);
		}
		case "ADD_ROSTER": {
			JSONObject other = user(d.optString("userId"));
			if (other == null || "0".equals(other.optString("allowRosterMe"))) {
				return fail(1, "对方不允许加为好友");
			}
			if ("1".equals(other.optString("rosterNeedApply"))) {
				JSONObject apply = new JSONObject().put("id", b.nextId("imRosterApplys")).put("userId", myId).put("applyPersonName", me.optString("personName"))
						.put("focusId", other.optString("userId")).put("focusPersonName", other.optString("personName"))
						.put("userMsg", d.optString("userMsg")).put("agree", "9").put("rosterNeedApply", other.optString("rosterNeedApply"));
				b.table("imRosterApplys").add(apply);
				push(other.optString("userId"), "ROSTER_APPLY", apply);
				return ok("好友申请已发送", null);
			}
			befriend(me, other);
			return ok("已加为好友", null);
		}
		case "LIST_ROSTER_APPLY": {
			JSONArray mine = new JSONArray(), toMe = new JSONArray();
			for (JSONObject apply : b.table("imRosterApplys")) {
				if (apply.optString("userId").equals(myId)) {
					mine.put(apply);
				} else if (apply.optString("focusId").equals(myId)) {
					toMe.put(apply);
				}
			}
			return ok("", new JSONObject().put("myApplys", mine).put("rosterApplys", toMe));
		}
		case "HANDLE_APPLY_ROSTER": {
			for (JSONObject apply : b.find("imRosterApplys", "userId", d.optString("userId"))) {
				if (apply.optString("focusId").equals(myId)) {
					apply.put("agree", d.optString("agree", "0"));
					if ("0".equals(apply.optString("agree"))) {
						befriend(me, user(apply.optString("userId")));
					}
					return ok("", new JSONObject().put("rosterApply", apply));
				}
			}
			return fail(1, "申请不存在");
		}
		case "RECOMMEND_ROSTER": {
			// 通讯录里已开通、还不是好友的人
			JSONArray phones = d.optJSONArray("contacts") == null ? new JSONArray() : d.optJSONArray("contacts");
			JSONArray found = new JSONArray();
			for (int i = 0; i < phones.length(); i++) {
				JSONObject contact = phones.optJSONObject(i);
				String mobile = contact == null ? phones.optString(i) : contact.optString("mobile");
				for (JSONObject row : accounts(mobile)) {
					if (!row.optString("userId").equals(myId) && !isFriend(myId, row.optString("userId"))) {
						found.put(new JSONObject().put("userId", row.optString("userId")).put("personName", row.optString("personName")).put("mobile", mobile));
					}
				}
			}
			return ok("", new JSONObject().put("recommendRosters", found));
		}
		case "CREATE_GROUP": {
			String groupId = "g" + b.nextId("imGroups");
			JSONArray members = d.optJSONArray("userIds") == null ? new JSONArray() : d.optJSONArray("userIds");
			members.put(myId);
			String name = d.optString("groupName", me.optString("personName") + "的群");
			b.table("imGroups").add(new JSONObject().put("id", b.nextId("imGroups")).put("groupId", groupId).put("groupName", name)
					.put("creater", myId).put("adminList", myId).put("members", members).put("groupDesc", ""));
			return ok("", new JSONObject().put("groupId", groupId).put("groupName", name));
		}
		case "GROUP_SEARCH": {
			JSONArray groups = new JSONArray();
			for (JSONObject g : b.table("imGroups")) {
				if (g.optString("groupName").contains(d.optString("groupName"))) {
					groups.put(g);
				}
			}
			return ok("", new JSONObject().put("groups", groups));
		}
		case "GROUP_JOIN_APPLY": {
			JSONObject apply = new JSONObject().put("applyId", "a" + b.nextId("imGroupApplys")).put("id", b.nextId("imGroupApplys"))
					.put("groupId", d.optString("groupId")).put("imUserId", myId).put("personName", me.optString("personName"))
					.put("applyMsg", d.optString("applyMsg")).put("audit", "");
			b.table("imGroupApplys").add(apply);
			return ok("申请已提交，请等待管理员审核", null);
		}
		case "GROUP_JOIN_APPLY_LIST": {
			JSONArray applys = new JSONArray();
			for (JSONObject apply : b.find("imGroupApplys", "groupId", d.optString("groupId"))) {
				if (apply.optString("audit").isEmpty()) {
					applys.put(apply);
				}
			}
			return ok("", new JSONObject().put("applys", applys));
		}
		case "GROUP_JOIN_APPLY_AUDIT": {
			for (JSONObject apply : b.find("imGroupApplys", "applyId", d.optString("applyId"))) {
				apply.put("audit", d.optString("audit")).put("auditMsg", d.optString("auditMsg"));
				if ("1".equals(d.optString("audit"))) {
					for (JSONObject g : b.find("imGroups", "groupId", apply.optString("groupId"))) {
						g.getJSONArray("members").put(apply.optString("imUserId"));
					}
					return ok("已同意", null);
				}
				return ok("已拒绝", null);
			}
			return fail(1, "申请不存在");
		}
		case "GROUP_NAME_EDIT":
			for (JSONObject g : b.find("imGroups", "groupId", d.optString("groupId"))) {
				g.put("groupDesc", d.optString("groupDesc"));
				return ok("修改成功", null);
			}
			return fail(1, "群不存在");
		case "LIST_PUBLIC_USER": {
			JSONArray attention = new JSONArray(), other = new JSONArray();
			for (JSONObject p : b.table("imPublics")) {
				if (!p.optString("publicName").contains(d.optString("publicName"))) {
					continue;
				}
				boolean follows = follows(myId, p.optString("publicId"));
				JSONObject row = new JSONObject(p.toString()).put("attention", follows ? "1" : "0");
				(follows ? attention : other).put(row);
			}
			return ok("", new JSONObject().put("attention", attention).put("other", other));
		}
		case "PUBLIC_USER_INFO":
			for (JSONObject p : b.find("imPublics", "publicId", d.optString("publicId"))) {
				// the app reads an empty attention as "not followed"
				return ok("", new JSONObject(p.toString()).put("attention", follows(myId, p.optString("publicId")) ? "1" : ""));
			}
			return fail(1, "公众号不存在");
		case "PAY_ATTENTION_TO_PA":
			if (!follows(myId, d.optString("publicId"))) {
				b.table("imFollows").add(new JSONObject().put("userId", myId).put("publicId", d.optString("publicId")));
			}
			return ok("关注成功", null);
		case "PAY_CONCEL_ATTENTION_TO_PA":
			b.table("imFollows").removeIf(r -> r.optString("userId").equals(myId) && r.optString("publicId").equals(d.optString("publicId")));
			return ok("已取消关注", null);
		case "PUBLIC_MSG_READ_HISTORY":
			return ok("", new JSONObject().put("url", "http://127.0.0.1:" + Backend.PORT + "/im/publicHistory?publicId=" + d.optString("publicId")));
		case "LIST_CONTENT_FAVORITE": {
			List<JSONObject> mine = new ArrayList<JSONObject>(b.find("imFavorites", "userId", myId));
			int size = Math.max(1, d.optInt("pageSize", 8));
			return ok("", new JSONObject().put("pageCount", (mine.size() + size - 1) / size)
					.put("favorites", Backend.page(mine, d.optInt("pageNo", 1), size)));
		}
		case "DEL_CONTENT_FAVORITE":
			b.table("imFavorites").removeIf(r -> r.optString("userId").equals(myId) && r.optString("favId").equals(d.optString("favId")));
			return ok("删除成功", null);
		case "TEXTMSG": {
			// 发给一个人或群里的其他人；不在线的人登录时收到
			JSONObject pushed = new JSONObject(d.toString()).put("fromId", myId).put("fromName", me.optString("personName")).put("sendTime", now());
			List<String> to = new ArrayList<String>();
			if ("1".equals(d.optString("isGroupChat"))) {
				for (JSONObject g : b.find("imGroups", "groupId", d.optString("targetId"))) {
					JSONArray members = g.getJSONArray("members");
					for (int i = 0; i < members.length(); i++) {
						if (!myId.equals(members.optString(i))) {
							to.add(members.optString(i));
						}
					}
				}
			} else {
				to.add(d.optString("targetId"));
			}
			for (String userId : to) {
				boolean delivered = push(userId, "TEXTMSG", pushed);
				b.table("imMessages").add(new JSONObject().put("fromId", myId).put("toId", userId).put("push", pushed).put("delivered", delivered));
			}
			return ok("", new JSONObject().put("sendTime", pushed.optString("sendTime")));
		}
		default:
			JSONObject reply = ChatContactsCommands.handle(b, me, cmdType, d);
			if (reply == null) {
				reply = ChatShakeFavoriteCommands.handle(this, b, me, cmdType, d);
			}
			return reply != null ? reply : fail(1, "不支持的命令：" + cmdType);
		}
	}

	private boolean isFriend(String a, String bId) {
		for (JSONObject r : b.find("imRosters", "userId", a)) {
			if (r.optString("friendId").equals(bId)) {
				return true;
			}
		}
		return false;
	}

	private void befriend(JSONObject me, JSONObject other) throws Exception {
		if (other == null || isFriend(me.optString("userId"), other.optString("userId"))) {
			return;
		}
		b.table("imRosters").add(new JSONObject().put("userId", me.optString("userId")).put("friendId", other.optString("userId")));
		b.table("imRosters").add(new JSONObject().put("userId", other.optString("userId")).put("friendId", me.optString("userId")));
		push(other.optString("userId"), "ADD_ROSTER", new JSONObject().put("userId", me.optString("userId")).put("personName", me.optString("personName")));
	}

	private boolean isStar(String userId, String starId) {
		for (JSONObject r : b.find("imStars", "userId", userId)) {
			if (r.optString("starId").equals(starId)) {
				return true;
			}
		}
		return false;
	}

	private boolean follows(String userId, String publicId) {
		for (JSONObject r : b.find("imFollows", "userId", userId)) {
			if (r.optString("publicId").equals(publicId)) {
				return true;
			}
		}
		return false;
	}
}
