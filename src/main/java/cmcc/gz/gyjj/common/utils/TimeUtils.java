/*
 * Turns dates into strings: Date objects and zero-based year/month/day parts become yyyy-MM-dd,
 * epoch milliseconds use any pattern, and getWeek gives a weekday number that starts from Sunday.
 */
package cmcc.gz.gyjj.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	/**
	 * A null date returns null; each call builds a new formatter in the default locale and time
	 * zone.
	 */
	public static String getYYYYMMDD(Date date) {
		String s = null;
		if (date == null)
			s = null;
		else {
			DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			s = dateformat.format(date);
		}
		return s;
	}

	/**
	 * mMonth is zero-based as in Calendar, so month 0 prints "01"; month and day are padded to two
	 * digits, the year is not.
	 */
	public static String getYYYYMMDD(int mYear, int mMonth, int mDay) {
		StringBuffer date = new StringBuffer().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay);
		return date.toString();
	}

	public static int getWeek() {
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this returns 0 for Sunday through 6 for
		// Saturday.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * millSec is unboxed, so a null value throws NullPointerException.
	 */
	public static String  transferLongToDate(String dateFormat, Long millSec){
		SimpleDateFormat sdf= new SimpleDateFormat(dateFormat);
		Date date= new Date(millSec);
		return sdf.format(date);
	}
}
