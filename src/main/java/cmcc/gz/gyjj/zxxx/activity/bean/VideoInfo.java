/*
 * Describes one study video by id, display name and playback path; name and path have getters,
 * videoid can only be set, and the bean is serializable.
 */
package cmcc.gz.gyjj.zxxx.activity.bean;

import java.io.Serializable;

/**
 * 学习视频
 */
public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String videoid;
	private String name;
	/** 视频地址 */
	private String path;

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
