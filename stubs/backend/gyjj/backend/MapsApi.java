/*
 * Place search keeps the places whose name contains the keyword or whose kind equals it, within
 * the radius. It sorts them nearest first and asks Backend.page for page 1. The road picture is
 * redrawn on each request, and any state other than the two named ones is drawn green.
 */
package gyjj.backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Maps: the place search behind the Baidu POI search stand-in (table places: name, address, phone,
 * lat/lng, kind) and the road-condition picture /upload/RoadMsgSmallImage.jpg drawn from the road
 * states (table roadConditions: a line per road, 畅通 green, 缓行 yellow, 拥堵 red).
 */
class MapsApi {

	static void register(final Backend backend) throws Exception {
		backend.route("/baidu/place/search", request -> {
			if (request.param("lat").isEmpty() || request.param("lng").isEmpty()) {
				return Backend.fail("缺少位置");
			}
			final LatLng centre = new LatLng(Double.parseDouble(request.param("lat")), Double.parseDouble(request.param("lng")));
			String keyword = request.param("keyword");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject place : backend.table("places")) {
				if ((place.getString("name").contains(keyword) || place.getString("kind").equals(keyword))
						&& distance(centre, place) <= Integer.parseInt(request.param("radius"))) {
					found.add(place);
				}
			}
			Collections.sort(found, Comparator.comparingDouble(place -> distance(centre, place)));
			return Backend.ok("", Backend.page(found, 1, Integer.parseInt(request.param("pageCapacity"))));
		});
		backend.route("/upload/RoadMsgSmallImage.jpg", request -> roadPicture(backend));
	}

	private static double distance(LatLng centre, JSONObject place) {
		return DistanceUtil.getDistance(centre, new LatLng(place.optDouble("lat"), place.optDouble("lng")));
	}

	private static byte[] roadPicture(Backend backend) throws Exception {
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xF2EFE9));
		g.fillRect(0, 0, 640, 480);
		g.setStroke(new BasicStroke(10));
		for (JSONObject road : backend.table("roadConditions")) {
			String state = road.getString("state");
			g.setColor(new Color("拥堵".equals(state) ? 0xE53935 : "缓行".equals(state) ? 0xFBC02D : 0x43A047));
			g.drawLine(road.getInt("x1"), road.getInt("y1"), road.getInt("x2"), road.getInt("y2"));
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}
}
