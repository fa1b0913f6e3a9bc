/*
 * Holds ten process-wide filter and sort settings as static strings with built-in defaults, each
 * with a static getter and setter that only read or replace the value. Because the fields are also
 * public, code can change them directly without the setters, and every change is visible to all
 * later readers for the rest of the process until it is set again.
 */
package com.calbedor.newtourongsu.models;

public class TouYiTouSettings {
	/**
	 * The power flags, jijin and qixian default to the strings "1" and "0" rather than numbers, so
	 * readers compare them as text.
	 */
	public static String yinhang_power = "1";
	public static String yinhang = "X全部银行";
	public static String jijin = "0";
	public static String qixian = "0";
	public static String diqu = "杭州";
	public static String baobao_power = "1";
	public static String baobao_yinhang = "X全部银行";
	public static String baobao_paixu = "按收益率排序";
	public static String netbaobao_power = "1";
	public static String netbaobao_paixu = "按收益率排序";

	public static String getYinhang_power() {
		return yinhang_power;
	}

	public static String getQixian() {
		return qixian;
	}

	public static void setQixian(String qixian) {
		TouYiTouSettings.qixian = qixian;
	}

	public static void setYinhang_power(String yinhang_power) {
		TouYiTouSettings.yinhang_power = yinhang_power;
	}

	public static String getYinhang() {
		return yinhang;
	}

	public static void setYinhang(String yinhang) {
		TouYiTouSettings.yinhang = yinhang;
	}

	public static String getJijin() {
		return jijin;
	}

	public static void setJijin(String jijin) {
		TouYiTouSettings.jijin = jijin;
	}

	public static String getDiqu() {
		return diqu;
	}

	public static void setDiqu(String diqu) {
		TouYiTouSettings.diqu = diqu;
	}

	public static String getBaobao_power() {
		return baobao_power;
	}

	public static void setBaobao_power(String baobao_power) {
		TouYiTouSettings.baobao_power = baobao_power;
	}

	public static String getBaobao_yinhang() {
		return baobao_yinhang;
	}

	public static void setBaobao_yinhang(String baobao_yinhang) {
		TouYiTouSettings.baobao_yinhang = baobao_yinhang;
	}

	public static String getBaobao_paixu() {
		return baobao_paixu;
	}

	public static void setBaobao_paixu(String baobao_paixu) {
		TouYiTouSettings.baobao_paixu = baobao_paixu;
	}

	public static String getNetbaobao_power() {
		return netbaobao_power;
	}

	public static void setNetbaobao_power(String netbaobao_power) {
		TouYiTouSettings.netbaobao_power = netbaobao_power;
	}

	public static String getNetbaobao_paixu() {
		return netbaobao_paixu;
	}

	public static void setNetbaobao_paixu(String netbaobao_paixu) {
		TouYiTouSettings.netbaobao_paixu = netbaobao_paixu;
	}

}
