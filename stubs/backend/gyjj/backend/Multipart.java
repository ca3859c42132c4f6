/*
 * Splits the body on the boundary as ISO-8859-1 text so file bytes pass through unchanged, then
 * re-decodes plain fields as UTF-8.
 */
package gyjj.backend;

import java.nio.charset.StandardCharsets;

/** Reads a multipart/form-data body into a Request's params and files. */
class Multipart {

	static void parse(byte[] body, String contentType, Backend.Request request) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = value(head, "name");
			String fileName = value(head, "filename");
			if (name == null) {
				continue;
			}
			if (fileName != null) {
				request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
				request.fileNames.put(name, fileName);
			} else {
				request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String value(String head, String key) {
		int at = head.indexOf(" " + key + "=\"");
		if (at < 0) {
			return null;
		}
		int from = at + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}
}
