/*
 * Feedback record adding a nullable user id, time, text and deleted flag to the inherited id.
 */
package com.calbedor.newtourongsu.models;

public class FeedBackModel extends BaseModel {

	public Long uid;
	/**
	 * 回复时间
	 */
	public String addtime;
	/**
	 * 反馈内容
	 */
	public String contents;
	/**
	 * 是否已经删除
	 */
	public Short deleted;

}
