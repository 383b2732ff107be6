/*
 * Parses and formats millisecond timestamps, choosing a short month-day form for dates in the
 * current year and a full date for older ones. The two shared formatters are built once in the
 * static block, and the start-of-year instant is computed on first use and then cached.
 */
package com.jalrirex.yndj.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	private static long yearStartMillis = 0l;
	private static SimpleDateFormat shortDateFormat;
	private static SimpleDateFormat fullDateFormat;
	
	static{
		if(shortDateFormat == null) {
			shortDateFormat = new SimpleDateFormat("MM-dd");
		}
		
		if(fullDateFormat == null) {
			fullDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
		}
	}
	
	public static Long now(){
		return System.currentTimeMillis();
	}
	
	public static Long parseDate(String dateStr, String dateFormat){
		// A parse failure returns 0L.
		Long rs = 0L;
		try{
			DateFormat thisFormat = new SimpleDateFormat(dateFormat);
			Date d = thisFormat.parse(dateStr);
			rs = d.getTime();
		}catch(Exception e){
			rs = 0L;
			e.printStackTrace();
		}
		return rs;
	}
	
	public static String formatDate(Long date, String formatStr){
		// A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss.
		if(formatStr == null || formatStr.isEmpty()){
			formatStr = "yyyy-MM-dd HH:mm:ss";
		}

		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(new Date(date));
	}
	
	public static String formatTimestamp(String timestamp){
		// The string holds epoch milliseconds; Long.valueOf throws NumberFormatException for
		// non-numeric text.
		Long ts = Long.valueOf(timestamp);

		String tempDate;
		// Anything before the cached year start prints as yyyy-MM-dd and anything later as MM-dd,
		// so 15 March of this year prints 03-15.
		if(ts < getYearStartMillis()){
			tempDate = fullDateFormat.format(new Date(ts));
		}else{
			tempDate = shortDateFormat.format(new Date(ts));
		} 
		return tempDate;
	}
	
	public synchronized static long getYearStartMillis(){
		// Computed once per process under the class lock; later calls return the stored value.
		if(yearStartMillis <= 0l){
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DAY_OF_YEAR, 1);
			yearStartMillis = calendar.getTimeInMillis();
		}
		return yearStartMillis;
	}
	
	public static String formatFullDate(String timestamp){
		Long ts = Long.valueOf(timestamp);
		return fullDateFormat.format(new Date(ts));
	}
}
