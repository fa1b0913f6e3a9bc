/*
 * Turns JSON text from the server into model objects, using one Jackson mapper shared by every
 * call. Each reader catches JsonProcessingException, prints it, and then falls back. The fallback
 * is null for products, an empty list for the other lists, an empty sysUser, or an error result.
 * Comment lists also get their missing fields filled with the text "null". The reader a caller
 * picks therefore decides what it sees on bad input.
 */
package com.util;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calbedor.newtourongsu.models.AssectListModel;
import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.CommonResultDto;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.models.ProductVO;
import com.calbedor.newtourongsu.models.Product_WinwowVO;
import com.calbedor.newtourongsu.models.ReplyModel;
import com.calbedor.newtourongsu.models.sysUser;

/**
 * Reads the server's JSON answers into models; the mirror of Model2Json. JSON keys are the model
 * property names. Keys a model does not know are skipped.
 */
public class Str2Model {

	/**
	 * One mapper instance is shared by all calls.
	 */
	private static ObjectMapper objectMapper = null;
	static {
		objectMapper = new ObjectMapper();
		// Without this, any extra field in a server answer would make the whole parse fail.
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	/**
	 * Reads a JSON array of products. Returns null when the text is not such an array (e.g.
	 * "false"); the callers test for null.
	 */
	public static List<FinanceModel> str2FinaceModels(String jsonArray) {
		List<FinanceModel> list = null;
		try {
			// The JSON literal null also reads as a null list here.
			list = objectMapper.readValue(jsonArray, new TypeReference<List<FinanceModel>>() {
			});
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads a JSON array of comments. The screens test the picture paths, likes and likesName
	 * with equals("null"), so a missing or null value there becomes the text "null". A text that
	 * is not such an array gives an empty list.
	 */
	public static List<CommentModel> str2CommentModel(String jsonArray) {
		List<CommentModel> list = null;
		try {
			list = objectMapper.readValue(jsonArray, new TypeReference<List<CommentModel>>() {
			});
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// The list is null after a parse failure or when the JSON is the literal null.
		if (list == null) {
			return new ArrayList<CommentModel>();
		}
		// Each field is filled on its own and present values are kept: {"photopath":"a.jpg"} keeps
		// "a.jpg" and turns photopath2..9, likes and likesName into "null".
		for (CommentModel model : list) {
			if (model.photopath == null)
				model.photopath = "null";
			if (model.photopath2 == null)
				model.photopath2 = "null";
			if (model.photopath3 == null)
				model.photopath3 = "null";
			if (model.photopath4 == null)
				model.photopath4 = "null";
			if (model.photopath5 == null)
				model.photopath5 = "null";
			if (model.photopath6 == null)
				model.photopath6 = "null";
			if (model.photopath7 == null)
				model.photopath7 = "null";
			if (model.photopath8 == null)
				model.photopath8 = "null";
			if (model.photopath9 == null)
				model.photopath9 = "null";
			if (model.likes == null)
				model.likes = "null";
			if (model.likesName == null)
				model.likesName = "null";
		}
		return list;
	}

	/**
	 * Reads a JSON array of replies (the whole answer). The list can grow: the detail screen puts
	 * a new reply at its front. A text that is not such an array gives an empty list.
	 */
	public static List<ReplyModel> str2ReplyModels(String jsonArray) {
		List<ReplyModel> list = null;
		try {
			list = objectMapper.readValue(jsonArray, new TypeReference<List<ReplyModel>>() {
			});
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// The fallback is a new ArrayList, and Jackson builds List as ArrayList by default, so the
		// callers can add to either.
		return list == null ? new ArrayList<ReplyModel>() : list;
	}

	/**
	 * Reads the JSON array of products that the shake search answers. A text that is not such an
	 * array gives an empty list.
	 */
	public static List<ProductVO> str2TouYiTouModels(String jsonArray) {
		List<ProductVO> list = null;
		try {
			list = objectMapper.readValue(jsonArray, new TypeReference<List<ProductVO>>() {
			});
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return list == null ? new ArrayList<ProductVO>() : list;
	}

	/**
	 * Reads one user object (login, register, password change). The callers use the user without
	 * a test, so a text that is not such an object gives an empty user.
	 */
	public static sysUser strForRegistResult(String json) {
		sysUser user = null;
		try {
			user = objectMapper.readValue(json, sysUser.class);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// A new sysUser has whatever defaults its class gives, so callers get an object in place
		// of null.
		return user == null ? new sysUser() : user;
	}

	/**
	 * Reads the JSON array of home-page products. A text that is not such an array gives an
	 * empty list.
	 */
	public static List<Product_WinwowVO> strForYinwaList(String jsonArray) {
		List<Product_WinwowVO> list = null;
		try {
			list = objectMapper.readValue(jsonArray, new TypeReference<List<Product_WinwowVO>>() {
			});
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return list == null ? new ArrayList<Product_WinwowVO>() : list;
	}

	/**
	 * Reads the JSON array of the user's assets. A text that is not such an array gives an empty
	 * list.
	 */
	public static List<AssectListModel> strForzichanList(String jsonArray) {
		List<AssectListModel> list = null;
		try {
			list = objectMapper.readValue(jsonArray, new TypeReference<List<AssectListModel>>() {
			});
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return list == null ? new ArrayList<AssectListModel>() : list;
	}

	/**
	 * Reads one result object: result ("success", "error" or "failed"), errorMsg and data. The
	 * callers compare getResult() without a test, so a text that is not such an object, or one
	 * without a result, gives result "error" with the message "数据异常".
	 */
	public static CommonResultDto newResultDto(String json) {
		CommonResultDto dto = null;
		try {
			dto = objectMapper.readValue(json, CommonResultDto.class);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// "{}" parses to a dto with a null result and is replaced. An answer that has a result is
		// kept even when errorMsg is missing.
		if (dto == null || dto.getResult() == null) {
			dto = new CommonResultDto();
			dto.setResult("error");
			dto.setErrorMsg("数据异常");
		}
		return dto;
	}

}
