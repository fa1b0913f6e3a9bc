/*
 * Checks that Str2Model turns server JSON text into the app's model classes. It also checks what
 * each parser gives for text that is not a list of objects. That is null for finance lists, an
 * empty list for the other lists, and an error result from newResultDto. Unknown keys such as
 * extra must be ignored rather than rejected.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.calbedor.newtourongsu.models.AssectListModel;
import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.CommonResultDto;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.models.ProductVO;
import com.calbedor.newtourongsu.models.Product_WinwowVO;
import com.calbedor.newtourongsu.models.ReplyModel;
import com.calbedor.newtourongsu.models.sysUser;

public class Str2ModelTest {

	@Test
	public void productListsReadTheModelFieldsAndFailAsTheirCallersTest() {
		List<FinanceModel> finance = Str2Model.str2FinaceModels(
				"[{\"uid\":3,\"bankName\":\"中国银行\",\"title\":\"稳盈\",\"profitrate\":4.5,\"guarantee\":\"保本\",\"scale\":\"3.5亿元\",\"extra\":1}]");
		assertEquals(1, finance.size());
		assertEquals("中国银行", finance.get(0).bankName);
		assertEquals(4.5, finance.get(0).profitrate, 0);
		assertEquals("3.5亿元", finance.get(0).getScale());
		// The text false gives null here but an empty list from the other list parsers, so callers
		// of str2FinaceModels must check for null.
		assertNull(Str2Model.str2FinaceModels("false"));

		ProductVO shake = Str2Model.str2TouYiTouModels("[{\"productkind\":2,\"buyprice\":1000,\"title\":\"宝宝\"}]").get(0);
		assertEquals(2, shake.getProductkind().shortValue());
		assertTrue(Str2Model.str2TouYiTouModels("false").isEmpty());

		// The keys titel and pro_Product are spelled as the model's getters are, so the JSON must
		// use those spellings.
		Product_WinwowVO home = Str2Model.strForYinwaList(
				"[{\"id\":\"9\",\"titel\":\"新手标\",\"source\":\"银行\",\"pro_Product\":8.5,\"salePool\":100,\"saleNow\":40}]").get(0);
		assertEquals("新手标", home.getTitel());
		assertEquals(8.5, home.getPro_Product(), 0);
		assertEquals(40, (int) home.getSaleNow());
		// Empty text gives an empty list, not an exception.
		assertTrue(Str2Model.strForYinwaList("").isEmpty());

		AssectListModel asset = Str2Model.strForzichanList(
				"[{\"title\":\"稳盈\",\"amount\":\"1000\",\"state\":\"执行中\",\"dayNum\":3,\"dayNumSum\":30}]").get(0);
		assertEquals("执行中", asset.getState());
		assertEquals(30, asset.getDayNumSum());
	}

	@Test
	public void commentsGetTheTextNullForAbsentPicturesAndLikes() {
		CommentModel c = Str2Model.str2CommentModel(
				"[{\"trendid\":5,\"contents\":\"好\",\"photopath\":\"http://app.example:8080/a.png\",\"photopath2\":null}]").get(0);
		assertEquals(5, c.trendid);
		assertEquals("http://app.example:8080/a.png", c.photopath);
		// A JSON null and a missing key both come out as the four-letter text "null", not as Java
		// null. This holds for photopath2 to photopath9, likes and likesName.
		assertEquals("null", c.photopath2);
		assertEquals("null", c.photopath9);
		assertEquals("null", c.likes);
		assertEquals("null", c.likesName);
		assertTrue(Str2Model.str2CommentModel("false").isEmpty());

		List<ReplyModel> replies = Str2Model.str2ReplyModels("[{\"rid\":1,\"contents\":\"谢谢\",\"userNameString\":\"张三\"}]");
		assertEquals("张三", replies.get(0).userNameString);
		// The returned list must accept an insert at the front, so a fixed-size or unmodifiable
		// list would fail here.
		replies.add(0, new ReplyModel()); // the detail screen puts a new reply in front
		assertTrue(Str2Model.str2ReplyModels("").isEmpty());
	}

	@Test
	public void objectsReadTheirFieldsAndUnreadableTextGivesAnErrorResult() {
		sysUser user = Str2Model.strForRegistResult("{\"id\":\"42\",\"name\":\"张三\",\"identityid\":\"3301\",\"phonenum\":\"13800000000\"}");
		// The id stays text: "42" in, "42" out.
		assertEquals("42", user.getid());
		assertEquals("张三", user.getName());
		assertEquals("3301", user.getIdentityid());

		CommonResultDto ok = Str2Model.newResultDto("{\"result\":\"success\",\"data\":{\"remainTimes\":2}}");
		assertEquals("success", ok.getResult());
		// data is read as a map, and the value is compared through toString so the check holds
		// whatever number type the parser picks for 2.
		assertEquals("2", ok.getData().get("remainTimes").toString());
		// Empty text gives a result with result error and a fixed error message, not null or an
		// exception.
		CommonResultDto bad = Str2Model.newResultDto("");
		assertEquals("error", bad.getResult());
		assertEquals("数据异常", bad.getErrorMsg());
	}
}
