/*
 * A Result_Base list of MapInfo entries. Each entry keeps string id, name, size and version, plus
 * a list of MapInfo_FileItem parts, each with an id, a filename and a long length. The sum of the
 * part lengths is worked out lazily and cached. A caller can attach an Observer to each part
 * through setCustomOB; it is never read from JSON.
 */
package com.elromex.platoMap.service.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Result_MapList extends Result_Base<Result_MapList.MapInfo>{
	public Result_MapList(JSONTokener jsonParser) throws JSONException {
		super(jsonParser);
	}
	private static final long serialVersionUID = 8197279430710631529L;
    public static class MapInfo
	{
		MapInfo(JSONObject jsonObject) throws JSONException
		{
			id = jsonObject.getString(KEY_ID).toString();
			name = jsonObject.getString(KEY_NAME).toString();
			// size is kept exactly as the string delivered, and getTotleSize does not use it.
			size = jsonObject.getString(KEY_SIZE).toString();
			version = jsonObject.getString(KEY_VER).toString();
			
			// "files" is required; if it is missing, or any element is not an object, the whole
			// MapInfo fails to parse.
			JSONArray jsonArray = jsonObject.getJSONArray(KEY_FILES);	
			for(int i = 0; i < jsonArray.length(); ++i)
			{
				JSONObject aimoJsonObject = (JSONObject)jsonArray.get(i);
				files.add(new MapInfo_FileItem(aimoJsonObject));
			}
		}


		private static String KEY_ID = "id";
		private static String KEY_NAME = "name";
		private static String KEY_SIZE = "size";
		private static String KEY_VER = "version";
		private static String KEY_FILES = "files";

		private String id = null;
		private String name = null;
		private String size = null;
		private String version = null;
		/**
		 * -1 marks "not yet computed", and getTotleSize replaces it on its first call.
		 */
		private long totleSize = -1;
		
		private List<MapInfo_FileItem> files = new ArrayList<MapInfo_FileItem>();

		/**
		 * The sum is computed on the first call and then cached. For example, parts of length 100
		 * and 250 give 350. Parts added later through getFiles do not change the cached value.
		 */
		public long getTotleSize() {
			if (totleSize < 0)
			{
				totleSize = 0;
				for (MapInfo_FileItem mf: files)
				{
					totleSize += mf.getLen();
				}
			}
			return totleSize;
		}
		
		public String getId() 	{
			return id;
		}

		public String getName() {
			return name;
		}

		public String getSize()	{
			return size;
		}

		public String getVersion() {
			return version;
		}

		/**
		 * Returns the live list, not a copy, so changes to it affect this MapInfo.
		 */
		public List<MapInfo_FileItem> getFiles() {
			return files;
		}
		
	}
    public static class MapInfo_FileItem {
		MapInfo_FileItem(JSONObject jsonObject) throws JSONException
		{
			id = jsonObject.getString(KEY_ID).toString();
			filename = jsonObject.getString(KEY_NAME).toString();
			// The length is read as a long, so part sizes above the int range are kept.
			len = jsonObject.getLong(KEY_Len);
		}

		private static String KEY_ID = "id";
		private static String KEY_NAME = "filename";
		private static String KEY_Len = "length";

		private String id = null;
		private String filename = null;
		private long len = 0;
		
		/**
		 * Starts as null and is only set through setCustomOB.
		 */
		private Observer customOB = null;
		
		public String getId() 	{
			return id;
		}
		public String getFilename() {
			return filename;
		}
		public Observer getCustomOB() {
			return customOB;
		}
		public void setCustomOB(Observer customOB) {
			this.customOB = customOB;
		}
		public long getLen() {
			return len;
		}
    }

	@Override
	protected MapInfo getData(JSONObject aimoJsonObject) throws JSONException {
		return new MapInfo(aimoJsonObject);
	}
}
