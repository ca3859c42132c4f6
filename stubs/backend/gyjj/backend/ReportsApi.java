/*
 * Registers routes over the Backend's area, report, pass, camera and follow tables. A new pass
 * gets state 2, and a plate can apply again only if every earlier pass for it has state 3.
 * Following a camera adds at most one follow row per user and camera, and unfollowing removes the
 * row that followOf finds. Snapshot routes are bound at registration for the cameras present then,
 * each a solid colour taken from the camera number's hash.
 */
package gyjj.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Real-name reports, electronic passes, high-point cameras: districts and roads (table areas), reports
 * with their photo paths (reports), pass applications (passes), cameras (cameras) with each user's
 * follows (cameraFollows), and each camera's snapshot at /upload/_<cameraNum>.jpg.
 */
class ReportsApi {

	static void register(final Backend backend) throws Exception {
		backend.route("/app/getAreaList.app", request -> {
			String parentId = request.param("parentId");
			if (parentId.isEmpty()) {
				return Backend.fail("缺少上级区域");
			}
			return Backend.ok("", new JSONArray(backend.find("areas", "parentId", parentId)));
		});
		backend.route("/app/breakLawSub.app", request -> {
			if (request.param("userId").isEmpty()) {
				return Backend.fail("请先登录");
			}
			if (request.param("content").isEmpty() || request.param("imgUrls").isEmpty()) {
				return Backend.fail("举报内容和图片不能为空");
			}
			if (backend.find("areas", "id", request.param("area")).isEmpty()
					|| backend.find("areas", "id", request.param("street")).isEmpty()) {
				return Backend.fail("区域或路段不正确");
			}
			JSONObject report = new JSONObject().put("id", backend.nextId("reports")).put("userId", request.param("userId"))
					.put("content", request.param("content")).put("imgUrls", request.param("imgUrls"))
					.put("address", request.param("address")).put("area", Integer.parseInt(request.param("area")))
					.put("street", Integer.parseInt(request.param("street"))).put("lng", request.param("lng"))
					.put("lat", request.param("lnt")).put("createTime", System.currentTimeMillis());
			backend.table("reports").add(report);
			return Backend.ok("举报成功，感谢您的参与", null);
		});
		backend.route("/app/addElectronics.app", request -> {
			String plate = request.param("plate_number");
			String engine = request.param("engine_no");
			if (plate.isEmpty() || engine.isEmpty()) {
				return Backend.fail("车牌号和发动机号不能为空").put("debug", "1");
			}
			for (JSONObject pass : backend.find("passes", "plate_number", plate)) {
				if (pass.getInt("state") != 3) {
					return Backend.fail("该车辆已申请过通行证，请查询办理进度").put("debug", "2");
				}
			}
			if (request.param("imgpatch").isEmpty()) {
				return Backend.fail("请上传审批资料照片").put("debug", "1");
			}
			backend.table("passes").add(new JSONObject().put("id", backend.nextId("passes")).put("plate_number", plate)
					.put("engine_no", engine).put("imgpatch", request.param("imgpatch")).put("state", 2)
					.put("apply_date", System.currentTimeMillis()));
			return Backend.ok("申请成功", null).put("debug", "0");
		});
		backend.route("/app/getElectronicsPassView.app", request -> {
			JSONArray datas = new JSONArray();
			for (JSONObject pass : backend.find("passes", "plate_number", request.param("plate_number"))) {
				if (pass.getString("engine_no").equals(request.param("engine_no"))) {
					datas.put(pass);
				}
			}
			return Backend.ok("", new JSONObject().put("datas", datas));
		});
		backend.route("/app/getCameraRoadInfo.app", request -> {
			JSONArray datas = new JSONArray();
			for (JSONObject camera : backend.table("cameras")) {
				datas.put(new JSONObject(camera.toString()).put("isAttention",
						followOf(backend, request.user(), camera.getString("cameraNum")) == null ? 0 : 1));
			}
			return Backend.ok("", new JSONObject().put("datas", datas));
		});
		backend.route("/app/collectionGaodian.app", request -> {
			String phone = request.user();
			String cameraNum = request.param("itemId");
			if (phone == null) {
				return Backend.fail("请先登录");
			}
			if (backend.find("cameras", "cameraNum", cameraNum).isEmpty()) {
				return Backend.fail("该高点不存在");
			}
			JSONObject follow = followOf(backend, phone, cameraNum);
			if ("1".equals(request.param("itemflag"))) {
				if (follow == null) {
					backend.table("cameraFollows").add(new JSONObject().put("phone", phone).put("cameraNum", cameraNum));
				}
			} else if ("2".equals(request.param("itemflag"))) {
				backend.table("cameraFollows").remove(follow);
			} else {
				return Backend.fail("操作类型不正确");
			}
			return Backend.ok("操作成功", null);
		});
		for (JSONObject camera : backend.table("cameras")) {
			final String cameraNum = camera.getString("cameraNum");
			backend.route("/upload/_" + cameraNum + ".jpg", request -> snapshot(cameraNum));
		}
	}

	private static JSONObject followOf(Backend backend, String phone, String cameraNum) throws Exception {
		List<JSONObject> follows = backend.find("cameraFollows", "phone", phone);
		for (JSONObject follow : follows) {
			if (follow.getString("cameraNum").equals(cameraNum)) {
				return follow;
			}
		}
		return null;
	}

	/** The camera's current picture: a plain frame in a colour of its number. */
	private static byte[] snapshot(String cameraNum) throws Exception {
		BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Math.abs(cameraNum.hashCode()) & 0x7f7f7f));
		g.fillRect(0, 0, 320, 240);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
