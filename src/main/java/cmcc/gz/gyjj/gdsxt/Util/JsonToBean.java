/*
 * Builds an LkxcBean of type 2 from a map of camera fields, marking it followed only when
 * isAttention is 1. It returns null when isAttention is missing or not an Integer, or when a name
 * field is not a String.
 */
package cmcc.gz.gyjj.gdsxt.Util;

import cmcc.gz.gyjj.gdsxt.bean.LkxcBean;

import java.util.Map;

public class JsonToBean {

	public static LkxcBean MapToLkxcBean(Map map){
		LkxcBean bean = new LkxcBean();
		try{
			int isAttention = (int) map.get("isAttention");
			String cameraNum = (String) map.get("cameraNum");
			String camaraName = (String) map.get("cameraName");
			String roadName = (String) map.get("roadName");
			if(isAttention == 1){
				bean.isAttention = true;
			}else{
				bean.isAttention = false;
			}
			bean.id = cameraNum;
			bean.child = camaraName;
			bean.parent = roadName;
			bean.type = 2;
		}catch(Exception e){
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return bean;
	}
}
