/*
 * Holds one held product's row in the asset lists. It has only getters, so its values arrive
 * already filled. MineYinbao, for example, gets the list from Str2Model.strForzichanList and sums
 * getAmount after stripping a trailing "元".
 */
package com.calbedor.newtourongsu.models;

/**
 * One product the user holds, as the asset lists show it. The texts go straight to TextViews.
 */
public class AssectListModel {

	private String title;// 产品名称
	private String amount;// 已购金额
	private String pro;// 收益率
	/**
	 * "执行中", "转让中" or "已到期".
	 */
	private String state;
	private int dayNum;// 已执行天数
	private int dayNumSum;// 总天数
	private String buyProtocol;// 购买协议

	public String getTitle() {
		return title;
	}

	public String getAmount() {
		return amount;
	}

	public String getPro() {
		return pro;
	}

	public String getState() {
		return state;
	}

	public int getDayNum() {
		return dayNum;
	}

	public int getDayNumSum() {
		return dayNumSum;
	}

	public String getBuyProtocol() {
		return buyProtocol;
	}
}
