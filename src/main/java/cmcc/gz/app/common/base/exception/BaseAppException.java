/*
 * Installs itself as the process-wide uncaught-exception handler. init creates a crash folder
 * under the app's files directory and remembers the previous handler. Each uncaught throwable is
 * written as a stack trace to its own file and then passed on to that previous handler.
 * sendPreviousReportsToServer later logs and removes those files. Both need init to have run
 * first, since reportDir is null until then.
 */
package cmcc.gz.app.common.base.exception;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常捕获：未捕获的异常写入crash目录的报告文件
 */
public class BaseAppException implements Thread.UncaughtExceptionHandler {

	private static BaseAppException instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private File reportDir;

	public static synchronized BaseAppException getInstance() {
		if (instance == null) {
			instance = new BaseAppException();
		}
		return instance;
	}

	public void init(Context context) {
		reportDir = new File(context.getFilesDir(), "crash");
		reportDir.mkdirs();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			// Millisecond timestamps keep the file names apart; the file is written before
			// delegating, because the previous handler normally ends the process.
			FileWriter out = new FileWriter(new File(reportDir, "crash-" + System.currentTimeMillis() + ".txt"));
			out.write(trace.toString());
			out.close();
		} catch (Exception e) {
			Log.e("BaseAppException", "report not saved", e);
		}
		// Forwarding keeps the platform's usual crash handling after the report is saved.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/** 以前保存、尚未发送的异常报告：没有收集报告的服务，报告写入日志后删除 */
	public void sendPreviousReportsToServer() {
		File[] reports = reportDir == null ? null : reportDir.listFiles();
		if (reports == null) {
			return;
		}
		for (File report : reports) {
			StringBuilder text = new StringBuilder();
			try {
				BufferedReader in = new BufferedReader(new FileReader(report));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						text.append(line).append('\n');
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.e("BaseAppException", "report not read " + report.getName(), e);
				// An unreadable report is skipped and left on disk; only reports read in full are
				// logged and deleted.
				continue;
			}
			Log.e("BaseAppException", "previous crash report " + report.getName() + "\n" + text);
			report.delete();
		}
	}
}
