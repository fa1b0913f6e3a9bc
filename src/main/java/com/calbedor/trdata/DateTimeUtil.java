/*
 * Helpers convert between Date, java.sql.Date, Timestamp and text in the yyyy-MM-dd and yyyy-MM-dd
 * HH:mm:ss patterns. They also shift timestamps by fixed millisecond offsets and build
 * relative-time labels. Each formatter is created inside its call rather than shared, and uses the
 * default time zone and locale. Several methods chain: getTodayTimestamp and getFileNamePrefix
 * reuse the string from getToday, and getTodayTimestampINT parses the output of getTodayINT with
 * ConverToTimestamp. The shift methods and getTodayINT are instance methods, and getTodayINT also
 * writes the instance field sec.
 */
package com.calbedor.trdata;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

	
	public static String ConverToString(Date date){    
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return date!=null?df.format(date):"";

	}
	
	
	/**
	 * Throws ParseException on text that does not match. SimpleDateFormat is lenient by default,
	 * so an out-of-range month such as 13 rolls over into the next year instead of failing.
	 */
	public static Date ConverToDate(String strDate) throws Exception{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		
		
		return df.parse(strDate);
	}
	
	public static String getToday() {
		Date today = new Date(); // 获取当前日期
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(today);
	}
	
	public static Timestamp getTodayTimestamp() {
		// Round-trips through the seconds-only string, so the returned Timestamp always has zero
		// milliseconds.
		return Timestamp.valueOf(getToday());
	}	
	
	public static  String convertDateTimeString(Timestamp timestamp) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return timestamp!=null?simpleDateFormat.format(timestamp):"";
	}	
	
	public static  String convertDateTimeString2(Timestamp timestamp) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		return timestamp!=null?simpleDateFormat.format(timestamp):"";
	}	
	
	public static String convertDateString(java.sql.Date date) {
		String dateString = null;
		if (date != null) {
			// The single-letter M and d do not zero-pad, so month 12 and day 1 give "yyyy-12-1". A
			// null input returns null here, while the other formatters return "".
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d");
			dateString = simpleDateFormat.format(date);
		}
		return dateString;
	}	
	
	/**
	 * 方法说明<br/>
	 * 将'2011-12-01'格式字符串转换为Date类型
	 * @param date
	 * @return 
	 * Date 
	 */
	public static java.sql.Date convertStringToDate( String date ){
		return java.sql.Date.valueOf( date ) ;
	}
	
	/**
	 * Returns null both for null input and for unparseable text; parse errors are only printed.
	 */
	public static Timestamp ConverToTimestamp(String strTimestamp){
		Timestamp tsTemp = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		if(strTimestamp!=null){
			try {
				tsTemp = new Timestamp(dateFormat.parse(strTimestamp).getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return tsTemp;
	}	
	
	/**
	 * smdate and bdate are cut to midnight by formatting and re-parsing them, but today keeps its
	 * time of day. With smdate at day 0 and bdate at day 30, a today of day 10 at midnight returns
	 * 10 days elapsed. A today after bdate returns bdate minus today, which is zero or negative. A
	 * today equal to bdate returns 0.
	 */
	public static int  daysBetween(Date smdate,Date bdate,Date today) throws ParseException    
    {    
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");    
        Date date = sdf.parse(sdf.format(smdate));
        Date date1 = sdf.parse(sdf.format(bdate));
        
        Calendar cal = Calendar.getInstance();    
        cal.setTime(date);    
        long time1 = cal.getTimeInMillis();
        
        cal.setTime(date1);    
        long time2 = cal.getTimeInMillis();
        
        cal.setTime(today);    
        long time3 = cal.getTimeInMillis();
        long between_days = 0;
        
        if(time2-time1>time3-time1){
        	 between_days = (time3 - time1)/(1000*3600*24);
        }else if(time2-time1<time3-time1){
        	between_days = (time2 - time3)/(1000*3600*24);
        }

        
        // The long goes through a String into an int; a value outside the int range would make
        // parseInt throw NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));           
    }    
	
    //比给定时间前5分钟的时间参数 
    public Timestamp FiveMinBefore(Timestamp headTime){  
		long 	timeLong = headTime.getTime();
    	// 5*60*1000 is 300,000 ms. The int product fits before it widens to long.
    	long 	timeLongBefore=timeLong-5*60*1000;
        
		return new Timestamp(timeLongBefore);  
          
    }	     
      
    //比给定时间前1小时的时间参数  
    public Timestamp OneHourBefore(Timestamp headTime){ 
		long 	timeLong = headTime.getTime();
    	long 	timeLongBefore=timeLong-60*60*1000;
		return new Timestamp(timeLongBefore); 
          
    }
     	     
    //比给定时间前24小时的时间参数
    public Timestamp OneDayBefore(Timestamp headTime){  
		long 	timeLong = headTime.getTime();
    	// 24*60*60*1000 is 86,400,000 ms, which still fits in an int before the subtraction.
    	long 	timeLongBefore=timeLong-24*60*60*1000;
		return new Timestamp(timeLongBefore); 
          
    }
           
    //比给定时间后5分钟的时间参数
	public Timestamp FiveMinAfter(Timestamp headTime) {
		long timeLong = headTime.getTime();
		long timeLongAfter = timeLong + 5 * 60 * 1000;
		return new Timestamp(timeLongAfter);

	}    
    
    //比给定时间后1小时的时间参数  
    public Timestamp OneHouAfter(Timestamp headTime){ 
		long 	timeLong = headTime.getTime();
    	long 	timeLongAfter=timeLong+60*60*1000;
		return new Timestamp(timeLongAfter); 
          
    }    	    
    //比给定时间后24小时的时间参数
    public Timestamp OneDayAfter(Timestamp headTime){  
		long 	timeLong = headTime.getTime();
    	long 	timeLongAfter=timeLong+24*60*60*1000;
		return new Timestamp(timeLongAfter); 
          
    }
    
	public String getTodayINT() {
		Date today = new Date(); // 获取当前日期
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		
		// Characters 17 to 19 of "yyyy-MM-dd HH:mm:ss" are the two-digit seconds.
		String Sec = dateFormat.format(today).substring(17, 19);
		System.out.println(Sec);
		
		// 秒数向下取整到15秒
		sec = Integer.valueOf(Sec)-Integer.valueOf(Sec)%15;
		
		// Example: 12:34:47 becomes 47 - 47 % 15 = 45, giving "...12:34:45". Seconds 0 to 14
		// append ":0" without padding, which ConverToTimestamp still parses.
		StringBuffer TimeINT = new StringBuffer();
		TimeINT.append(dateFormat.format(today).substring(0, 16));
		TimeINT.append(":"+sec);
		
		return TimeINT.toString();
	}
	
	public Timestamp getTodayTimestampINT() {
		return ConverToTimestamp(getTodayINT());
	}    
    
	public static String  getFileNamePrefix(){
		
		// Removing dashes, colons and the space leaves a 14-digit yyyyMMddHHmmss string.
		return getToday().replace("-","").replace(":", "").replace(" ", "");
	}	
	
	/**
	 * Scratch value written by getTodayINT to hold the rounded seconds.
	 */
	int sec ;
	int min;

	public static String getTime(String strTimestamp) {
		String detail = "";	
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		try {
			Timestamp tsTemp = new Timestamp(dateFormat.parse(strTimestamp).getTime());
			
			// Elapsed seconds since the parsed time. A future time gives a negative count, which
			// falls into the first branch.
			long Sec = (System.currentTimeMillis()-(dateFormat.parse(strTimestamp)).getTime())/1000;
			// Any count under 60, negative included, becomes 0 after dividing by 60, so this
			// branch yields "刚刚".
			if (Sec<60) {
				Sec = Sec/60;
				if (Sec<=1) {
					detail="刚刚";
				}else {
					detail=Sec+"秒前";
				}
			}else 
			if (Sec<60*60) {
				Sec = Sec/60;
				detail=Sec+"分钟前";
			}else 
			if (Sec<60*60*24) {
				Sec = Sec/3600;
				detail=Sec+"小时前";
			}else 
			if (Sec<60*60*24*30) {
				Sec = Sec/86400;
				detail=Sec+"天前";
			}else 
			if (Sec<60*60*24*30*12) {
				Sec = Sec/2592000;
				detail=Sec+"个月前";
			}else{
				Sec = Sec/31104000;
				detail=Sec+"年前";
			}
		
		} catch (ParseException e) {
			// Unparseable text leaves detail as "".
			e.printStackTrace();
		}
		return detail;
	}	
}
