/*
 * Serializes a BaseModel to a JSON string with one Jackson ObjectMapper, created when the class
 * loads and shared by every call.
 */
package com.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calbedor.newtourongsu.models.BaseModel;

public class Model2Json {

	private static ObjectMapper objectMapper = null;
	static {
		objectMapper = new ObjectMapper();
	}
	
	public static String model2Json(BaseModel bm){
		String str = "";
		try {
			str = Model2Json.objectMapper.writeValueAsString(bm);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		// On a serialization error the stack trace is printed and the empty string is returned
		// instead of throwing.
		return str;
	}
	
}
