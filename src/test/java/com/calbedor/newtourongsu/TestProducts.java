/*
 * Holds two product records as JSON text and parses them with the app's own Str2Model parsers, so
 * tests get ProductVO or FinanceModel objects built by the same code the app uses. Every call
 * parses the text anew and returns a fresh object that a test may change freely.
 */
package com.calbedor.newtourongsu;

import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.models.ProductVO;
import com.util.Str2Model;

/** Products as the stand-in sends them (stubs/server/data.json, uid 1 and 7), read by the app's parsers. */
final class TestProducts {
	/**
	 * A kind 1 bank product with uid 1 and number P0001; tests rely on its yield 4.6, its buyprice
	 * 5.0, its term 35, its sale end and its description.
	 */
	private static final String BANK = "{\"uid\":1,\"bankName\":\"中国银行\",\"title\":\"中银日积月累-日计划\",\"currencykind\":\"人民币\","
			+ "\"deadline\":35,\"buyprice\":5.0,\"salestarttime\":\"2015-06-01\",\"saleendtime\":\"2015-06-30\",\"profitrate\":4.6,"
			+ "\"guarantee\":\"非保本\",\"contents\":\"投资于货币市场与债券市场\",\"salearea\":\"杭州\",\"productkind\":1,\"commentNum\":3,"
			+ "\"bankMark\":4.5,\"proNum\":\"P0001\",\"bankTel\":\"95566\",\"photopath\":\"http://app.example:8080/app/images/product.png\","
			+ "\"publisher\":\"中国银行\",\"enchashmentInro\":\"T+0到账\",\"velocity\":\"快\",\"millionPro\":1.26,"
			+ "\"thisChartData\":\"4.5,4.6,4.6,4.7,4.6,4.6\",\"allChartData\":\"4.3,4.4,4.4,4.5,4.4,4.5\","
			+ "\"abscissa\":\"06-01,06-02,06-03,06-04,06-05,06-06\"}";
	/**
	 * A kind 4 product with uid 7; its chart fields hold two series separated by a semicolon, and
	 * it has note and funds fields that the bank product lacks.
	 */
	private static final String NET = "{\"uid\":7,\"bankName\":\"浦发银行\",\"title\":\"浦发天添盈\",\"currencykind\":\"元起\","
			+ "\"deadline\":1,\"buyprice\":100.0,\"salestarttime\":\"2015-06-01\",\"saleendtime\":\"2015-06-30\",\"profitrate\":4.2,"
			+ "\"guarantee\":\"非保本\",\"contents\":\"货币基金\",\"salearea\":\"上海\",\"productkind\":4,\"commentNum\":0,"
			+ "\"bankMark\":4.3,\"proNum\":\"P0007\",\"bankTel\":null,\"photopath\":\"http://app.example:8080/app/images/product.png\","
			+ "\"publisher\":\"浦发银行\",\"enchashmentInro\":\"http://app.example:8080/app/images/product.png\",\"velocity\":\"快\","
			+ "\"millionPro\":1.1,\"note\":\"历史收益不代表未来表现\",\"funds\":\"货币市场工具\","
			+ "\"thisChartData\":\"4.1,4.2,4.2,4.3,4.2,4.2;1.2,1.3,1.1,1.4,1.3,1.2\","
			+ "\"allChartData\":\"4.0,4.1,4.1,4.2,4.1,4.2;2.2,2.3,2.1,2.4,2.3,2.2\",\"abscissa\":\"06-01,06-02,06-03,06-04,06-05,06-06\"}";

	private TestProducts() {
	}

	/**
	 * The parsers take a JSON array, so the object is wrapped in brackets and the single result is
	 * taken.
	 */
	static ProductVO bankVO() {
		return Str2Model.str2TouYiTouModels("[" + BANK + "]").get(0);
	}

	static ProductVO netVO() {
		return Str2Model.str2TouYiTouModels("[" + NET + "]").get(0);
	}

	static FinanceModel bank() {
		return Str2Model.str2FinaceModels("[" + BANK + "]").get(0);
	}

	static FinanceModel net() {
		return Str2Model.str2FinaceModels("[" + NET + "]").get(0);
	}
}
