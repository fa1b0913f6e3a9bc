/*
 * A bean of five earnings summary figures, all stored as strings, so this class does no arithmetic
 * or formatting and returns whatever text the caller supplied unchanged.
 */
package com.calbedor.newtourongsu.models;

public class YinbaoModel {
		
	private String proAvg ;//年化收益
	private String earningsSum;//预期总收益
	private String amountSum;//已投总金额
	private String proYesterday;//昨日收益
	private String surpassPro;//3日累计超过多少收益
	public YinbaoModel() {
		super();
	}
	/**
	 * Takes the five values positionally in field order; since every parameter is a String,
	 * swapping two still compiles.
	 */
	public YinbaoModel(String proAvg, String earningsSum, String amountSum,
			String proYesterday, String surpassPro) {
		super();
		this.proAvg = proAvg;
		this.earningsSum = earningsSum;
		this.amountSum = amountSum;
		this.proYesterday = proYesterday;
		this.surpassPro = surpassPro;
	}
	public String getProAvg() {
		return proAvg;
	}
	public void setProAvg(String proAvg) {
		this.proAvg = proAvg;
	}
	public String getEarningsSum() {
		return earningsSum;
	}
	public void setEarningsSum(String earningsSum) {
		this.earningsSum = earningsSum;
	}
	public String getAmountSum() {
		return amountSum;
	}
	public void setAmountSum(String amountSum) {
		this.amountSum = amountSum;
	}
	public String getProYesterday() {
		return proYesterday;
	}
	public void setProYesterday(String proYesterday) {
		this.proYesterday = proYesterday;
	}
	public String getSurpassPro() {
		return surpassPro;
	}
	public void setSurpassPro(String surpassPro) {
		this.surpassPro = surpassPro;
	}
	@Override
	public String toString() {
		// Labels the output "Asset" rather than the class name, followed by all five fields as
		// name=value pairs.
		return "Asset [proAvg=" + proAvg + ", earningsSum=" + earningsSum
				+ ", amountSum=" + amountSum + ", proYesterday=" + proYesterday
				+ ", surpassPro=" + surpassPro + "]";
	}
	
	
}
