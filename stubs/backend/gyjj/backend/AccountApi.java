package gyjj.backend;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Accounts: users registered with their MD5 passwords, logged in on the session, SMS codes for
 * quick login and password reset (the gateway is a device: each text "sent" is kept in the table
 * "sms" where a test can read it), user info and its changes, password changes.
 */
class AccountApi {

	/** How long an SMS code can be used. */
	static final long CODE_VALID = 5 * 60 * 1000;
	private static final Random RANDOM = new Random();

	static void register(final Backend b) {
		b.route("/app/userLogin.app", request -> {
			JSONObject user = user(b, request.param("username"));
			if (user == null || !user.getString("password").equalsIgnoreCase(request.param("password"))) {
				return Backend.fail("用户名或密码错误");
			}
			request.login(user.getString("phone"));
			return Backend.ok("登录成功", view(user));
		});
		b.route("/app/getDynamicPwByPhone.app", request -> {
			String phone = request.param("phone");
			if (user(b, phone) == null) {
				return Backend.fail("该手机号尚未注册，请先注册");
			}
			String mark = Long.toString(System.currentTimeMillis(), 36);
			send(b, phone, "login", mark, "您的动态密码为%s，5分钟内有效。");
			return Backend.ok("动态密码已发送到您的手机", null).put("mark", mark);
		});
		b.route("/app/userLoginDynamic.app", request -> {
			String phone = request.param("phone");
			JSONObject user = user(b, phone);
			JSONObject sms = lastCode(b, phone, "login");
			if (user == null || sms == null || !sms.getString("code").equals(request.param("dynamicPassword"))
					|| (!request.param("mark").isEmpty() && !sms.getString("mark").equals(request.param("mark")))) {
				return Backend.fail("动态密码错误或已过期");
			}
			b.table("sms").remove(sms);
			request.login(phone);
			// the app keeps the password to log in again by itself
			return Backend.ok("登录成功", view(user).put("password", user.getString("password")));
		});
		b.route("/app/userReg.app", request -> {
			String phone = request.param("phone");
			if (!phone.matches("1\\d{10}")) {
				return Backend.fail("请输入正确的手机号");
			}
			if (user(b, phone) != null) {
				return Backend.fail("该手机号已注册");
			}
			JSONObject user = new JSONObject().put("id", b.nextId("users")).put("phone", phone)
					.put("password", request.param("password")).put("identityCard", request.param("identityCard"))
					.put("userName", "").put("lotteryNumber", "").put("licenceNumber", "");
			b.table("users").add(user);
			request.login(phone);
			return Backend.ok("注册成功", view(user));
		});
		b.route("/app/resetPassword.app", request -> {
			String phone = request.param("phone");
			if (user(b, phone) == null) {
				return Backend.fail("该手机号尚未注册");
			}
			send(b, phone, "reset", "", "您正在重置密码，验证码为%s，5分钟内有效。");
			return Backend.ok("验证码已发送到您的手机", null);
		});
		b.route("/app/checkVerifyCodeforResetPassword.app", request -> {
			String phone = request.param("phone");
			JSONObject sms = lastCode(b, phone, "reset");
			if (sms == null || !sms.getString("code").equals(request.param("verifyCode"))) {
				return Backend.fail("验证码错误或已过期");
			}
			b.table("sms").remove(sms);
			String password = String.format("%06d", RANDOM.nextInt(1000000));
			user(b, phone).put("password", ChatServer.md5(password).toUpperCase()); // as the app sends it
			b.table("sms").add(new JSONObject().put("phone", phone).put("purpose", "password").put("code", password)
					.put("text", "您的新密码为" + password + "，请登录后及时修改。").put("time", System.currentTimeMillis()));
			return Backend.ok("新密码已通过短信发送到您的手机", null);
		});
		b.route("/app/updateUserPassword.app", request -> {
			JSONObject user = user(b, request.user());
			if (user == null) {
				return Backend.fail("请先登录");
			}
			if (!user.getString("password").equalsIgnoreCase(request.param("oldPassword"))) {
				return Backend.fail("原密码错误");
			}
			user.put("password", request.param("newPassword"));
			return Backend.ok("修改密码成功", null);
		});
		b.route("/app/getUserInfo.app", request -> {
			JSONObject user = user(b, request.user());
			return user == null ? Backend.fail("请先登录") : Backend.ok("", view(user));
		});
		b.route("/app/modUserInfo.app", request -> {
			JSONObject user = user(b, request.user());
			if (user == null) {
				return Backend.fail("请先登录");
			}
			String idno = request.param("identityCard");
			for (JSONObject other : b.find("users", "identityCard", idno)) {
				if (!idno.isEmpty() && other != user) {
					return Backend.fail("该身份证号已被其他账号绑定，");
				}
			}
			user.put("identityCard", idno).put("userName", request.param("userName"))
					.put("lotteryNumber", request.param("lotteryNumber")).put("licenceNumber", request.param("licenceNumber"))
					.put("region", request.param("region")).put("road_number", request.param("road_number"));
			return Backend.ok("个人信息修改成功", null);
		});
	}

	static JSONObject user(Backend b, String phone) {
		List<JSONObject> found = b.find("users", "phone", phone);
		return phone == null || found.isEmpty() ? null : found.get(0);
	}

	private static JSONObject view(JSONObject user) throws Exception {
		return new JSONObject().put("userId", String.valueOf(user.get("id"))).put("phone", user.getString("phone"))
				.put("userName", user.optString("userName")).put("identityCard", user.optString("identityCard"))
				.put("lotteryNumber", user.optString("lotteryNumber")).put("licenceNumber", user.optString("licenceNumber"));
	}

	/** Makes a six-digit code and "sends" it: the text is kept in the table sms. */
	private static String send(Backend b, String phone, String purpose, String mark, String text) throws Exception {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		b.table("sms").add(new JSONObject().put("phone", phone).put("purpose", purpose).put("mark", mark).put("code", code)
				.put("text", String.format(text, code)).put("time", System.currentTimeMillis()));
		return code;
	}

	/** The newest code of a purpose sent to a phone, while it is valid. */
	private static JSONObject lastCode(Backend b, String phone, String purpose) throws Exception {
		JSONObject last = null;
		for (JSONObject sms : b.find("sms", "phone", phone)) {
			if (purpose.equals(sms.getString("purpose"))) {
				last = sms;
			}
		}
		return last != null && System.currentTimeMillis() - last.getLong("time") <= CODE_VALID ? last : null;
	}
}
