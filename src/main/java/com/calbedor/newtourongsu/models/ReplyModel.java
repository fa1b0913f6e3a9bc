package com.calbedor.newtourongsu.models;

/**
 * 回复动态 消息类
 *
 */
public class ReplyModel extends BaseModel {
	/**
	 * rid, trendid, userid and acceptuserid are primitive longs, so an unset one reads 0, not
	 * null.
	 */
	public long rid;
	/**
	 * 动态id
	 */
	public long trendid;
	/**
	 * 用户id
	 */
	public long userid;
	/**
	 * 接受回复用户id
	 */
	public long acceptuserid;
	/**
	 * 内容
	 */
	public String contents;
	/**
	 * 创建时间
	 */
	public String addtime;
	/**
	 * 用户名称
	 */
	public String userNameString;
	/**
	 * 接收用户名称
	 */
	public String acceptuserName;
	/**
	 * 头像路径
	 */
	public String photoPath;
	/**
	 * 删除标志
	 */
	public short deleted;

}
