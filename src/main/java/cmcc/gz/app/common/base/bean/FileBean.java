/*
 * Carries one upload's inputs for BaseFileUploadTask; url and filePath are required there, and
 * saveFilePath is sent as an extra form field only when it is not null.
 */
package cmcc.gz.app.common.base.bean;

/**
 * 一次文件上传：上传地址、本地文件和服务端保存目录
 */
public class FileBean {

	private String url;
	private String filePath;
	private String saveFilePath;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}
}
