/*
 * Turns dates into text and text into dates using the yyyy-MM-dd and yyyy-MM-dd HH:mm:ss patterns,
 * and moves timestamps forward or back by fixed numbers of milliseconds. Most methods are static
 * and make a new SimpleDateFormat on each call, so no formatter is shared between calls. The
 * shifting methods and getTodayINT need an instance, and getTodayINT writes the instance field
 * sec. The methods that use the current time start from getToday's text, so they work in whole
 * seconds in the default time zone.
 */
package com.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {


	/**
	 * 把date型日期转为string型yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String ConverToString(Date date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return date != null ? df.format(date) : "";
	}

	/**
	 * Works like ConverToString but adds hours, minutes and seconds; a null date gives "".
	 */
	public static String ConverToStringHHMMSS(Date date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return date != null ? df.format(date) : "";
	}

	/**
	 * 把yyyy-MM-dd格式的string型转为date型
	 * 
	 * @param strDate
	 * @return
	 * @throws Exception
	 */
	public static Date ConverToDate(String strDate) throws Exception {
		// Throws ParseException when the text does not begin with a date in this pattern. The
		// parse is lenient by default, so month 13 rolls over into January of the next year.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(strDate);
	}
	
	/**
	 * 把yyyy-MM-dd格式的string型转为long型
	 * 
	 * @param strDate
	 * @return
	 * @throws Exception
	 */
	public static long ConverTolong(String strDate) throws Exception {
		// Returns midnight at the start of that day in the default time zone, in epoch
		// milliseconds.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date=df.parse(strDate);
		return date.getTime();
	}

	/**
	 * 获取当前日期
	 * 
	 * @return
	 */
	public static String getToday() {
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(today);
	}
	/**
	 * 获取当前日期
	 * 
	 * @return
	 */
	public static String getTodayDate() {
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(today);
	}

	/**
	 * 获取当前日期的时间戳
	 * 
	 * @return
	 */
	public static Timestamp getTodayTimestamp() {
		// Going through the text of getToday drops the milliseconds, so the timestamp always has a
		// zero fraction of a second.
		return Timestamp.valueOf(getToday());
	}

	/**
	 * 日期转换成字符串(yyyy-MM-dd HH:mm:ss)
	 * 
	 * @param date
	 * @return str
	 */
	public static String convertDateTimeString(Timestamp date) {
		SimpleDateFormat siFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = "";
		if (date != null) {
			str = siFormat.format(date);
		}
		return str;
	}
	/**
	 * 日期转换成字符串(yyyy-MM-dd)
	 * 
	 * @param date
	 * @return str
	 */
	public static String convertDateTimeString2(Timestamp date) {
		SimpleDateFormat siFormat = new SimpleDateFormat("yyyy-MM-dd");
		String str = "";
		if (date != null) {
			str = siFormat.format(date);
		}
		return str;
	}
	/**
	 * 日期转换成字符串(yyyy-M-d)
	 * 
	 * @param date
	 * @return str
	 */
	public static String convertDateString(java.sql.Date date) {
		String str = null;
		if (date != null) {
			SimpleDateFormat siFormat = new SimpleDateFormat("yyyy-M-d");
			str = siFormat.format(date);
		}
		return str;
	}

	/**
	 * 字符串转换成日期(Date)
	 * 
	 * @param str
	 * @return date
	 */
	public static java.sql.Date convertStringToDate(String str) {
		// java.sql.Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException
		// for any other text.
		return java.sql.Date.valueOf(str);
	}

	/**
	 * 把yyyy-MM-dd HH:mm:ss格式的string型转为Timestamp型
	 * 
	 * @param strTimestamp
	 * @return
	 */
	public static Timestamp ConverToTimestamp(String strTimestamp) {
		// A null string or text that fails to parse gives null; a parse error is printed, not
		// thrown.
		Timestamp dateTime = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (strTimestamp != null) {
				dateTime = new Timestamp(dateFormat.parse(strTimestamp).getTime());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}
	/**
	 * 判断日期大小
	 * 
	 * @param smdate
	 *            开始日期
	 * @param bdate
	 *            结束日期
	 * @return 返回天数
	 * @throws ParseException
	 */
	public static int daysBetween(Date smdate, Date bdate,Date today) throws ParseException {
		// Only smdate and bdate are cut back to midnight by formatting and parsing them again;
		// today keeps its time of day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		smdate = sdf.parse(sdf.format(smdate));
		bdate = sdf.parse(sdf.format(bdate));
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate);
		long time1 = cal.getTimeInMillis();
		cal.setTime(bdate);
		long time2 = cal.getTimeInMillis();
		cal.setTime(today);
		long time3 = cal.getTimeInMillis();
		long between_days = 0l;
		// If the end date lies beyond today, the result is the whole days from start to today. If
		// it lies before today, the result is today to end, a negative number, and if they are
		// equal it is 0. For example, with start on day 0 and end on day 10, today at noon on day
		// 4 gives 4 days. With today on day 12, it gives (10-12) = -2. The division truncates
		// toward zero.
		if ((time2 - time1) > (time3 - time1)) {
			between_days = (time3 - time1) / (1000 * 3600 * 24);
		} else if ((time2 - time1) < (time3 - time1)) {
			between_days = (time2 - time3) / (1000 * 3600 * 24);
		}

		return Integer.parseInt(String.valueOf(between_days));
	}
	// 前推5min
	public Timestamp FiveMinBefore(Timestamp headTime) {
		// Five minutes is 5 * 60 * 1000 = 300000 ms.
		long nowTimeBefore = headTime.getTime() - 5 * 60 * 1000;
		return new Timestamp(nowTimeBefore);
	}

	// 前推1H
	public Timestamp OneHourBefore(Timestamp headTime) {
		long nowTimeBefore = headTime.getTime() - 60 * 60 * 1000;
		return new Timestamp(nowTimeBefore);

	}

	// 前推1Day
	public Timestamp OneDayBefore(Timestamp headTime) {
		// A fixed 86400000 ms, so across a daylight-saving change the clock time of the result
		// moves by an hour.
		long nowTimeBefore = headTime.getTime() - 24 * 60 * 60 * 1000;
		return new Timestamp(nowTimeBefore);
	}

	// 后推5min
	public Timestamp FiveMinAfter(Timestamp headTime) {
		long headTimeAfter = headTime.getTime() + 5 * 60 * 1000;
		return new Timestamp(headTimeAfter);
	}

	// 后推1H
	public Timestamp OneHouAfter(Timestamp headTime) {
		long headTimeAfter = headTime.getTime() + 60 * 60 * 1000;
		return new Timestamp(headTimeAfter);
	}

	// 后推1Day
	public Timestamp OneDayAfter(Timestamp headTime) {
		long headTimeAfter = headTime.getTime() + 24 * 60 * 60 * 1000;
		return new Timestamp(headTimeAfter);
	}
	
	int min;
	/**
	 * Holds the seconds that the last call to getTodayINT worked out.
	 */
	int sec;
	/**
	 * 获取当前时间，秒数向下取整到15秒
	 * 
	 * @return
	 */
	public String getTodayINT() {
		
		Date today = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//获取秒级
		
		String Sec=dateFormat.format(today).substring(17, 19);
		// Rounds down to a multiple of 15: 47 gives 47 - 2 = 45, and 14 gives 0.
		sec=(Integer.valueOf(Sec) - Integer.valueOf(Sec)%15);
		
		StringBuffer TimeINT=new StringBuffer();
		TimeINT.append(dateFormat.format(today).substring(0, 16));
		// sec is added without a leading zero, so the first quarter ends in ":0".
		// ConverToTimestamp still parses that as zero seconds.
		TimeINT.append(":"+sec);
		return TimeINT.toString();
	}
	/**
	 * 获取当前日期的时间戳
	 * 
	 * @return
	 */
	public Timestamp getTodayTimestampINT() {
		return ConverToTimestamp(getTodayINT());
	}
    
    
    public static String getFileNamePrefix() {
		// Removing the separators leaves 14 digits, yyyyMMddHHmmss.
		return getToday().replace("-", "").replace(":", "").replace(" ", "");
    	
    }
    
	public String getYesterDay() {
		// Goes back exactly 24 hours from the current whole second and returns it with the time of
		// day.
		Timestamp Now_Before = new Timestamp(getTodayTimestamp().getTime() - 24 * 60 * 60 * 1000);
		return convertDateTimeString(Now_Before);
	}
	
	public static Date getDateToday() {
		Date date =null;
		try {
			DateFormat df;
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Reading getToday's text back gives the current time cut to whole seconds; if that
			// fails, the error is printed and null is returned.
			date = df.parse(getToday());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
}
