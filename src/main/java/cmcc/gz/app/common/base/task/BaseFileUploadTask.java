/*
 * Uploads one local file as a multipart POST on the AsyncTask background thread and returns a
 * result map. The map starts with success false, so every early exit for bad input or a missing
 * file, and every exception, reads as failure. Only a 200 response whose body parses as JSON sets
 * success to true. Connection setup and response reading come from BaseTask's helpers.
 */
package cmcc.gz.app.common.base.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.AsyncTask;

import cmcc.gz.app.common.base.R;
import cmcc.gz.app.common.base.bean.FileBean;
import cmcc.gz.app.common.base.util.JsonUtil;

/**
 * 文件上传任务：把FileBean的本地文件以multipart方式上传到FileBean的url（参数saveFilePath为服务端保存目录），
 * 结果为 {success, msg, responseData(服务端返回的JSON)}
 */
public class BaseFileUploadTask extends AsyncTask<FileBean, Integer, Map> {

	private static final String BOUNDARY = "----BaseFileUploadTaskBoundary";
	private Context context;

	public BaseFileUploadTask(Context context) {
		this.context = context;
	}

	@Override
	protected Map doInBackground(FileBean... params) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("success", false);
		FileBean bean = params.length > 0 ? params[0] : null;
		if (bean == null || bean.getUrl() == null || bean.getFilePath() == null) {
			result.put("msg", context.getString(R.string.http_file_upload_tips_file_not_para));
			return result;
		}
		File file = new File(bean.getFilePath());
		if (!file.isFile()) {
			result.put("msg", context.getString(R.string.http_file_upload_tips_file_not_exists));
			return result;
		}
		HttpURLConnection conn = null;
		try {
			conn = BaseTask.open(BaseTask.url(bean.getUrl()));
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			StringBuilder head = new StringBuilder();
			// The optional field part comes first, and its value ends with CRLF before the next
			// boundary line, as multipart requires.
			if (bean.getSaveFilePath() != null) {
				head.append("--").append(BOUNDARY).append("\r\n");
				head.append("Content-Disposition: form-data; name=\"saveFilePath\"\r\n\r\n");
				head.append(bean.getSaveFilePath()).append("\r\n");
			}
			head.append("--").append(BOUNDARY).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n");
			head.append("Content-Type: application/octet-stream\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				// read returns -1 at end of file, which stops the loop; the file is streamed in
				// 4096-byte chunks rather than loaded whole.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			// The closing delimiter is the boundary followed by "--", preceded by CRLF to end the
			// file part.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// BaseTask.read throws on any status other than 200, so such replies land in the catch
			// below.
			result.put("responseData", JsonUtil.parse(BaseTask.read(conn)));
			result.put("success", true);
			result.put("msg", "");
		} catch (Exception e) {
			if (conn != null) {
				conn.disconnect();
			}
			e.printStackTrace();
			result.put("msg", "网络连接失败，请稍后再试");
		}
		return result;
	}
}
