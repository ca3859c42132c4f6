package gyjj.backend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Violations: each logged-in user's bound vehicle (checked against the vehicle register), the
 * violation records of a vehicle looked up by plate and engine number, online processing of a
 * record and the fine's payment number by penalty-decision number.
 */
class WfcxApi {

	static final String NOT_YET = "便民前置化平台还没有返回对应的金额,请稍等！";
	/** How long the payment platform takes to return the amount after the first ask. */
	static final long PLATFORM_DELAY = 2000;

	static void register(final Backend backend) {
		backend.route("/app/getCarInfo.app", request -> {
			if (request.user() == null) {
				return Backend.fail("请先登录");
			}
			List<JSONObject> bound = backend.find("wfcx_bindings", "phone", request.user());
			if (bound.isEmpty()) {
				return Backend.fail("您还未绑定车辆");
			}
			JSONObject binding = bound.get(0);
			return Backend.ok("", new JSONObject().put("carNumber", binding.getString("carNumber"))
					.put("transmitterNumber", binding.getString("transmitterNumber"))
					.put("identityCard", binding.getString("identityCard")));
		});
		backend.route("/app/bindCarInfo.app", request -> {
			if (request.user() == null) {
				return Backend.fail("请先登录");
			}
			String plate = request.param("carNumber");
			String engine = request.param("transmitterNumber");
			JSONObject vehicle = vehicle(backend, plate, engine);
			if (vehicle == null || !vehicle.getString("sfzh").equalsIgnoreCase(request.param("identityCard"))) {
				return Backend.fail("车辆信息与车管所登记信息不符。");
			}
			List<JSONObject> bound = backend.find("wfcx_bindings", "phone", request.user());
			JSONObject binding = bound.isEmpty() ? new JSONObject() : bound.get(0);
			binding.put("phone", request.user()).put("carNumber", plate).put("transmitterNumber", engine)
					.put("identityCard", request.param("identityCard"));
			if (bound.isEmpty()) {
				backend.table("wfcx_bindings").add(binding);
			}
			return Backend.ok("车辆绑定成功", null);
		});
		Backend.Handler query = request -> {
			String plate = request.param("hPHM");
			String engine = request.param("fDJH");
			if (plate.isEmpty() || engine.isEmpty()) {
				return Backend.fail("号牌号码和发动机号不能为空");
			}
			JSONObject vehicle = vehicle(backend, plate, engine);
			if (vehicle == null) {
				return Backend.fail("号牌号码与发动机号不符，请核对后再查询");
			}
			JSONArray datas = new JSONArray();
			for (JSONObject row : backend.table("wfcx_violations")) {
				if (plain(row.getString("HPHM")).equals(plain(plate))) {
					datas.put(row);
				}
			}
			return Backend.ok("", new JSONObject().put("datas", datas));
		};
		backend.route("/app/queryBreaklawNew.app", query);
		// the main screen's count of violations asks the older address
		backend.route("/app/queryBreaklaw.app", query);
		backend.route("/app/submitIllegal.app", request -> {
			JSONObject row = violation(backend, "XH", request.param("illegalOrder"));
			if (row == null || !plain(row.getString("HPHM")).equals(plain(request.param("hphm")))) {
				return Backend.fail("未找到该违法记录");
			}
			if (request.param("driverLicense").isEmpty() || request.param("phoneNo").isEmpty()) {
				return Backend.fail("驾驶证号和手机号不能为空");
			}
			if (row.has("execution_no") || row.has("JKRQ")) {
				return Backend.fail("该违法记录已处理");
			}
			if (row.has("illegal_order") && !row.has("errormsg")) {
				return Backend.fail("该违法记录已提交，正在处理中");
			}
			row.remove("errormsg");
			row.put("illegal_order", "CL" + row.getString("XH")).put("app_commit_time", System.currentTimeMillis())
					.put("driverLicense", request.param("driverLicense")).put("phoneNo", request.param("phoneNo"));
			return Backend.ok("提交成功", null);
		});
		backend.route("/app/getMoneyBySerialNumber.app", request -> {
			JSONObject row = violation(backend, "execution_no", request.param("serialNumber"));
			if (row == null) {
				return Backend.fail("未查询到该处罚决定书");
			}
			if (row.has("paydatetime") || row.has("JKRQ")) {
				return Backend.fail("该处罚决定书已交款");
			}
			long now = System.currentTimeMillis();
			if (!row.has("money_asked")) {
				row.put("money_asked", now);
			}
			if (now - row.getLong("money_asked") < PLATFORM_DELAY) {
				return Backend.ok(NOT_YET, null);
			}
			if (!row.has("tn")) {
				row.put("tn", String.valueOf(now) + row.getString("XH"));
			}
			return Backend.ok("", null).put("payNumber", row.getString("tn"));
		});
	}

	/** A plate without its province character "贵", as the app sends it either way. */
	static String plain(String plate) {
		return plate.startsWith("贵") ? plate.substring(1).toUpperCase() : plate.toUpperCase();
	}

	/** The registered vehicle with this plate whose engine number ends with the given (at least 6) characters. */
	static JSONObject vehicle(Backend backend, String plate, String engine) throws Exception {
		if (engine.length() < 6) {
			return null;
		}
		for (JSONObject row : backend.table("wfcx_vehicles")) {
			if (plain(row.getString("hphm")).equals(plain(plate)) && row.getString("fdjh").toUpperCase().endsWith(engine.toUpperCase())) {
				return row;
			}
		}
		return null;
	}

	static JSONObject violation(Backend backend, String field, String value) {
		List<JSONObject> found = backend.find("wfcx_violations", field, value);
		return value.isEmpty() || found.isEmpty() ? null : found.get(0);
	}
}
