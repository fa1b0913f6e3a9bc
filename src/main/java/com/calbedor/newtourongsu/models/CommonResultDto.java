/*
 * Carries a service answer. The outcome and error text have setters, while data has only a getter.
 * Callers compare getResult with its known words and read named values from getData, which may be
 * null.
 */
package com.calbedor.newtourongsu.models;

import java.util.Map;

/**
 * A service's answer: the outcome, the message to show when it did not succeed, and named
 * values. Filled by Str2Model.newResultDto.
 */
public class CommonResultDto {

	private String result;// "success", "error" 或 "failed"
	private String errorMsg;// 失败时显示的信息
	/**
	 * Named values of a successful answer, e.g. remainTimes; null when the answer has none.
	 */
	private Map<String, Object> data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Map<String, Object> getData() {
		return data;
	}
}
