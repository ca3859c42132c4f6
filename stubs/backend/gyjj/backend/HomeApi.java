package gyjj.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main screen: banner (police notices that have a picture), the notice marquee, whether today
 * is a holiday, the splash image of the day and the fixed advertisement image; and the two outside
 * services its code asks, answered from data here: the weather feed (table weather, one address per
 * city) and the plate-lottery service (table lotteryApplicants, by mobile number).
 */
class HomeApi {

	static void register(final Backend b) throws Exception {
		b.route("/app/trafficPoliceReportByShow.app", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject notice : newestFirst(b.table("notices"))) {
				if (!notice.optString("picture").isEmpty()) {
					long time = notice.optLong("operate_dt");
					rows.put(new JSONObject().put("id", notice.getInt("id")).put("title", notice.optString("title"))
							.put("type", notice.optString("type")).put("summary", notice.optString("summary"))
							.put("picture", notice.getString("picture")).put("content", notice.optString("content"))
							.put("published", notice.optLong("published", time)).put("isshow", 1)
							.put("releasemechanism", notice.optString("releasemechanism", "贵阳市公安交通管理局"))
							.put("state", "1").put("operate_user_id", notice.optString("operate_user_id", "admin"))
							.put("operate_dt", time));
				}
			}
			return Backend.ok("", new JSONObject().put("total", rows.length()).put("rows", rows));
		});
		b.route("/app/trafficPoliceReportBySysbak.app", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject notice : newestFirst(b.find("notices", "type", request.param("type")))) {
				rows.put(new JSONObject().put("title", notice.optString("title")).put("content", notice.optString("content")));
			}
			return Backend.ok("", new JSONObject().put("total", rows.length()).put("rows", rows));
		});
		b.route("/app/isHoliday.app", request -> {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			return b.find("holidays", "holidayDate", today).isEmpty() ? Backend.fail("今天不是节假日") : Backend.ok("今天是节假日", null);
		});
		b.route("/app/getWelcomeImage.app", request -> {
			long now = System.currentTimeMillis();
			for (JSONObject image : b.table("welcomeImages")) {
				if (image.getLong("validitydateend") >= now) {
					return Backend.ok("", new JSONObject().put("imageurl", "http://127.0.0.1:" + Backend.PORT + image.getString("path"))
							.put("validitydatebegin", image.getLong("validitydatebegin"))
							.put("validitydateend", image.getLong("validitydateend")));
				}
			}
			return Backend.fail("暂无欢迎页图片");
		});
		for (JSONObject image : b.table("welcomeImages")) {
			final String colour = image.getString("colour");
			b.route(image.getString("path"), request -> picture(colour, 240, 400));
		}
		b.route("/upload/advertisement.png", request -> picture("1F5FA8", 320, 160));
		for (final JSONObject city : b.table("weather")) {
			b.route("/data/sk/" + city.getString("cityid") + ".html", request -> new JSONObject().put("weatherinfo", city));
		}
		// 摇号服务: POST {MobileTel, SecurityKey} as JSON
		b.route("/WebAPI/Lottery/QueryLotteryInfo", request -> {
			JSONObject ask = new JSONObject(request.body);
			if (ask.optString("SecurityKey").isEmpty()) {
				return new JSONObject().put("Success", false).put("Message", "非法请求");
			}
			for (JSONObject applicant : b.find("lotteryApplicants", "MobileTel", ask.optString("MobileTel"))) {
				return new JSONObject().put("Success", true).put("Message", "").put("Status", "1")
						.put("ProposalNos", applicant.getJSONArray("ProposalNos").toString());
			}
			return new JSONObject().put("Success", true).put("Message", "您尚未申请小客车摇号").put("Status", "0");
		});
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		Collections.sort(sorted, (x, y) -> Long.compare(y.optLong("operate_dt"), x.optLong("operate_dt")));
		return sorted;
	}

	/** A plain picture in one colour. */
	private static byte[] picture(String colour, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Integer.parseInt(colour, 16)));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
