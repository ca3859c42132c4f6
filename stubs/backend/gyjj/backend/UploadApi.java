/*
 * Saves each upload under a random name that keeps its extension, and refuses empty or '..'
 * directories.
 */
package gyjj.backend;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.json.JSONObject;

/** File upload: the file part is saved under uploads/<saveFilePath>/ and served at its visit path. */
class UploadApi {

	static void register(final Backend backend) {
		backend.route("/toFileUpload/file/upload.app", request -> {
			String dir = request.param("saveFilePath");
			byte[] data = request.files.get("file");
			if (data == null) {
				return Backend.fail("未收到上传文件");
			}
			if (dir.isEmpty() || dir.contains("..")) {
				return Backend.fail("保存目录不正确");
			}
			String name = request.fileNames.get("file");
			int dot = name.lastIndexOf('.');
			String savePath = dir + "/" + UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : name.substring(dot));
			File file = new File(backend.uploads, savePath);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
			return new JSONObject().put("success", true).put("msg", "上传成功")
					.put("fileSavePath", savePath).put("fileVisitPath", "/" + savePath);
		});
	}
}
