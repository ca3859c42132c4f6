package cmcc.gz.gyjj.wtsb.service.interfaces;

import android.app.Activity;

/**
 * Contract for starting a violation report from the given activity; the implementation decides
 * what the report flow shows.
 */
public interface IViolationReportSV {
		
		/**
		 * 违法上报
		 * @param pactivity  上下文
		 */
		public void violationReport(Activity pactivity);
}
