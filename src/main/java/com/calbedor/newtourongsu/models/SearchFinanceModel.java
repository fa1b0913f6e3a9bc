/*
 * Keeps search filters in one shared object: getCustomInstance creates it on first call and
 * returns that same object afterwards, so a field set anywhere is seen everywhere.
 */
package com.calbedor.newtourongsu.models;

public class SearchFinanceModel {
	static SearchFinanceModel model = null;
	public int deadLine;// 期限
	public String profitrate;// 收益率
	public int buyPrice;// 购买价格
	public String currencykind;// 资产类型
	public String guarantee;// 是否保本
	public String activestate;
	
	public String city;// 城市
	public String[] bank;

	public static SearchFinanceModel getCustomInstance() {

		if (model == null) {
			model = new SearchFinanceModel();
		}
		return model;
	}

	private SearchFinanceModel() {
		super();
	}
}
