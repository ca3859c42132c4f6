package gyjj.backend;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quick accident claims (快处快赔): the insurers (table kckpInsurers; an insurer's id is its place in the
 * list, as the app counts it), and the accidents each logged-in user submits (table accidents) with their
 * cars and uploaded photo paths, listed and detailed back to that user only.
 */
class KckpApi {

	static void register(final Backend backend) {
		backend.route("/app/getInsuranceList.app", request -> Backend.ok("", new JSONArray(backend.table("kckpInsurers"))));
		backend.route("/app/accidentInfoSubmit.app", request -> {
			String phone = request.user();
			if (phone == null) {
				return Backend.fail("请先登录");
			}
			JSONArray cars, imgs;
			try {
				cars = new JSONArray(request.param("carListStr"));
				imgs = new JSONArray(request.param("imgListStr"));
			} catch (JSONException e) {
				return Backend.fail("车辆或照片信息不正确");
			}
			if (cars.length() < 2) {
				return Backend.fail("事故车辆不能少于两辆");
			}
			if (imgs.length() == 0) {
				return Backend.fail("请上传事故照片");
			}
			for (int i = 0; i < imgs.length(); i++) {
				if (!new File(backend.uploads, imgs.getJSONObject(i).optString("imgUrl")).isFile()) {
					return Backend.fail("照片未上传");
				}
			}
			JSONObject area = area(backend, request.param("accidentArea"), "0");
			if (area == null) {
				return Backend.fail("事故区域不正确");
			}
			String streetId = request.param("accidentStreet");
			JSONObject street = null;
			if (!streetId.isEmpty() && !"0".equals(streetId)) {
				street = area(backend, streetId, area.get("id"));
				if (street == null) {
					return Backend.fail("事故路段不正确");
				}
			}
			int type = request.param("accidentType").matches("[1-9]") ? Integer.parseInt(request.param("accidentType")) : 0;
			if (type == 0) {
				return Backend.fail("事故类型不正确");
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			format.setLenient(false);
			Date time;
			try {
				time = format.parse(request.param("accidentTimeStr"));
			} catch (ParseException e) {
				return Backend.fail("事故时间不正确");
			}
			for (int i = 0; i < cars.length(); i++) {
				JSONObject car = cars.getJSONObject(i);
				List<JSONObject> insurer = backend.find("kckpInsurers", "id", car.optInt("insuranceCompanyId"));
				car.put("insuranceCompanyIdStr", insurer.isEmpty() ? "" : insurer.get(0).getString("text"));
			}
			int id = backend.nextId("accidents");
			JSONObject accident = new JSONObject().put("id", id).put("phone", phone)
					.put("accidentNumber", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id))
					.put("accidentArea", area.getInt("id")).put("accidentAreaStr", area.getString("name"))
					.put("accidentGps", request.param("accidentGps")).put("accidentAddress", request.param("accidentAddress"))
					.put("accidentType", type).put("accidentTimeStr", format.format(time))
					.put("accidentDescription", request.param("accidentDescription")).put("state", 111)
					.put("operateDt", format.format(new Date())).put("carlist", cars).put("imglist", imgs);
			if (street != null) {
				accident.put("accidentStreet", street.getInt("id")).put("accidentStreetStr", street.getString("name"));
			}
			backend.table("accidents").add(accident);
			return Backend.ok("提交成功", null);
		});
		backend.route("/app/accidentHistoryList.app", request -> {
			if (request.user() == null) {
				return Backend.fail("请先登录");
			}
			JSONArray rows = new JSONArray();
			List<JSONObject> accidents = backend.find("accidents", "phone", request.user());
			for (int i = accidents.size() - 1; i >= 0; i--) {
				JSONObject accident = accidents.get(i);
				rows.put(new JSONObject(accident, new String[] { "id", "operateDt", "state", "accidentAddress",
						"accidentDescription", "accidentAreaStr", "accidentStreetStr" }).put("accidentTime", accident.get("accidentTimeStr")));
			}
			return Backend.ok("", rows);
		});
		backend.route("/app/accidentDetail.app", request -> {
			for (JSONObject accident : backend.find("accidents", "id", request.param("id"))) {
				if (accident.getString("phone").equals(request.user())) {
					// the app reads the accident as a JSON string
					return Backend.ok("", accident.toString());
				}
			}
			return Backend.fail("没有该事故记录");
		});
	}

	/** The area of this id under the parent, or null. */
	private static JSONObject area(Backend backend, String id, Object parentId) throws Exception {
		for (JSONObject area : backend.find("areas", "id", id)) {
			if (String.valueOf(area.get("parentId")).equals(String.valueOf(parentId))) {
				return area;
			}
		}
		return null;
	}
}
