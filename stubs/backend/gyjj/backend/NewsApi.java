/*
 * Registers list and detail routes over the Backend's tables. Lists are sorted by newestFirst,
 * which compares two numbers numerically and anything else as strings, then paged. The page and
 * size parameters fall back to page 1 and a per-route default when they are missing or not
 * numeric. A praises table holds one row per message and phone, so praised() both blocks a second
 * like and marks each hot message for request.user(). Picture routes are bound once, at
 * registration, for the notice and report rows present then, and each serves the same
 * plain-coloured PNG.
 */
package gyjj.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News and interaction: police notices and road reports, light-rail news, traffic policies,
 * police–public messages with praise, ride-booking orders, holidays.
 */
class NewsApi {

	static void register(final Backend b) {
		// 交警公告: notices of one type, newest first
		b.route("/app/trafficPoliceReportBySys.app", request -> {
			List<JSONObject> rows = newestFirst(b.find("notices", "type", request.param("type")), "operate_dt");
			return Backend.ok("", new JSONObject().put("total", rows.size())
					.put("rows", Backend.page(rows, pageOf(request, "page"), sizeOf(request, "rows", 10))));
		});
		// 路况播报: reports of the listed types in one city
		b.route("/app/trafficPoliceReport.app", request -> {
			List<String> types = Arrays.asList(request.param("type").split(","));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : b.find("roadReports", "cityId", request.param("city_id"))) {
				if (types.contains(row.optString("type"))) {
					rows.add(row);
				}
			}
			rows = newestFirst(rows, "recordtime");
			return Backend.ok("", new JSONObject().put("total", rows.size())
					.put("rows", Backend.page(rows, pageOf(request, "page"), sizeOf(request, "rows", 10))));
		});
		// 轻轨频道
		b.route("/app/MetroPressServiceList.app", request -> Backend.ok("", Backend.page(
				newestFirst(b.table("metroNews"), "published"), pageOf(request, "currPage"), sizeOf(request, "pageRows", 20))));
		b.route("/app/MetroPressServiceQuery.app", request -> {
			List<JSONObject> found = b.find("metroNews", "id", request.param("id"));
			return found.isEmpty() ? Backend.fail("该新闻不存在") : Backend.ok("", found.get(0));
		});
		// 政策查询: articles of one category (the list leaves out the body)
		b.route("/app/queryTrafficPolicy.app", request -> {
			JSONArray datas = new JSONArray();
			JSONArray page = Backend.page(newestFirst(b.find("policies", "cateid", request.param("cateid")), "infotime"),
					pageOf(request, "page"), sizeOf(request, "rows", 8));
			for (int i = 0; i < page.length(); i++) {
				JSONObject row = page.getJSONObject(i);
				datas.put(new JSONObject().put("id", row.get("id")).put("progname", row.get("progname"))
						.put("summary", row.opt("summary")).put("infotime", row.get("infotime")));
			}
			return Backend.ok("", new JSONObject().put("datas", datas));
		});
		b.route("/app/policyInfo.app", request -> {
			List<JSONObject> found = b.find("policies", "id", request.param("contentId"));
			return found.isEmpty() ? Backend.fail("该政策不存在") : Backend.ok("", found.get(0).getString("content"));
		});
		// 警民互动: a message left by a user waits for the police's reply
		b.route("/app/submitMessage.app", request -> {
			if (request.param("leaveContent").isEmpty()) {
				return Backend.fail("请输入意见内容");
			}
			b.table("messages").add(new JSONObject().put("id", b.nextId("messages"))
					.put("phone", request.param("phone")).put("leaveContent", request.param("leaveContent"))
					.put("leaveDate", System.currentTimeMillis()).put("messagePraise", 0).put("recommend", 0));
			return Backend.ok("留言成功", null);
		});
		// 热门留言: replied messages, most praised first
		b.route("/app/getHotMessage.app", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject row : b.table("messages")) {
				if (row.has("replyContent") && row.getString("leaveContent").contains(request.param("leaveContent"))) {
					rows.add(new JSONObject(row.toString()).put("myMessagePraise",
							praised(b, row.getInt("id"), request.user()) ? 1 : 0));
				}
			}
			Collections.sort(rows, new Comparator<JSONObject>() {
				public int compare(JSONObject x, JSONObject y) {
					return y.optInt("messagePraise") - x.optInt("messagePraise");
				}
			});
			return Backend.ok("", new JSONObject().put("total", rows.size())
					.put("rows", Backend.page(rows, pageOf(request, "page"), sizeOf(request, "rows", 8))));
		});
		// 我的留言: the logged-in user's messages, newest first
		b.route("/app/getMyMessage.app", request -> {
			if (request.user() == null) {
				return Backend.fail("请先登录");
			}
			List<JSONObject> rows = newestFirst(b.find("messages", "phone", request.user()), "leaveDate");
			return Backend.ok("", new JSONObject().put("total", rows.size())
					.put("rows", Backend.page(rows, pageOf(request, "page"), sizeOf(request, "rows", 8))));
		});
		// 有用: once per user and message
		b.route("/app/messagePraise.app", request -> {
			if (request.user() == null) {
				return Backend.fail("请先登录");
			}
			List<JSONObject> found = b.find("messages", "id", request.param("messageId"));
			if (found.isEmpty()) {
				return Backend.fail("该留言不存在");
			}
			JSONObject message = found.get(0);
			if (praised(b, message.getInt("id"), request.user())) {
				return Backend.fail("您已经点过赞了");
			}
			b.table("praises").add(new JSONObject().put("messageId", message.getInt("id")).put("phone", request.user()));
			message.put("messagePraise", message.getInt("messagePraise") + 1);
			return Backend.ok("点赞成功", null);
		});
		// 开四停四: holidays of one year
		b.route("/app/getHolidayInfo.app", request -> {
			JSONArray datas = new JSONArray();
			for (JSONObject row : b.table("holidays")) {
				if (row.getString("holidayDate").startsWith(request.param("strYear") + "-")) {
					datas.put(row);
				}
			}
			return Backend.ok("", new JSONObject().put("datas", datas));
		});
		// 智能约车: an order is kept with its booking time in milliseconds
		b.route("/app/iWisdomOrder.app", request -> {
			if (request.param("phone").isEmpty() || request.param("destination").isEmpty()) {
				return Backend.fail("请填写手机号和目的地");
			}
			long bookTime;
			try {
				bookTime = new SimpleDateFormat("y-M-d H:m:s").parse(request.param("bookTime")).getTime();
			} catch (ParseException e) {
				return Backend.fail("出发时间格式不正确");
			}
			b.table("rideOrders").add(new JSONObject().put("id", b.nextId("rideOrders")).put("phone", request.param("phone"))
					.put("startPlace", request.param("startPlace")).put("destination", request.param("destination"))
					.put("headCount", request.param("headCount")).put("carPool", request.param("carPool"))
					.put("book_time", bookTime).put("status", "N"));
			return Backend.ok("", "<success />");
		});
		// the pictures of notices and reports: a plain picture each
		for (String table : new String[] { "notices", "roadReports" }) {
			for (JSONObject row : b.table(table)) {
				String path = row.optString("picture", row.optString("imageUrl"));
				if (!path.isEmpty()) {
					b.route(path, request -> picture());
				}
			}
		}
		b.route("/app/iWisdomOrderList.app", request -> Backend.ok("", new JSONObject().put("datas", Backend.page(
				newestFirst(b.find("rideOrders", "phone", request.param("phone")), "id"), pageOf(request, "page"),
				sizeOf(request, "rows", 8)))));
	}

	private static byte[] picture() throws Exception {
		BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x5b8fc7));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static boolean praised(Backend b, int messageId, String phone) {
		for (JSONObject row : b.find("praises", "messageId", messageId)) {
			if (row.optString("phone").equals(phone)) {
				return true;
			}
		}
		return false;
	}

	/** A copy sorted by the field, largest (newest) first; numbers and date strings both sort. */
	private static List<JSONObject> newestFirst(List<JSONObject> rows, final String field) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				Object a = x.opt(field), c = y.opt(field);
				if (a instanceof Number && c instanceof Number) {
					return Long.compare(((Number) c).longValue(), ((Number) a).longValue());
				}
				return String.valueOf(c).compareTo(String.valueOf(a));
			}
		});
		return sorted;
	}

	private static int pageOf(Backend.Request request, String name) {
		try {
			return Integer.parseInt(request.param(name));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static int sizeOf(Backend.Request request, String name, int size) {
		try {
			return Integer.parseInt(request.param(name));
		} catch (NumberFormatException e) {
			return size;
		}
	}
}
