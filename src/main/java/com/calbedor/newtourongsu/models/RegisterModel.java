package com.calbedor.newtourongsu.models;

/**
 * 注册消息体
 * */
public class RegisterModel extends BaseModel {
	/**
	 * 注册时间
	 */
	public String regtime;
	/**
	 * 最后登录时间
	 */
	public String lastLogintime;
	/**
	 * All fields are public with no accessors, so any holder can change them. gender is a
	 * primitive short starting at 0, while the three switch fields are boxed Short and start null.
	 */
	public String devicetoken;
	/**
	 * 联系电话
	 */
	public String contactphone;
	/**
	 * 电话号码
	 */
	public String phonenum;
	/**
	 * qq号码
	 */
	public String qqnum;
	/**
	 * email
	 */
	public String email;
	/**
	 * 图片路径
	 */
	public String photopath;
	/**
	 * 名字
	 */
	public String name;
	/**
	 * 密码
	 */
	public String password;
	/**
	 * 性别
	 */
	public short gender;
	/**
	 * 地址
	 */
	public String address;

	public String mobileCode;

	/**
	 * 个人未接受的通知数
	 */
	public Short atokenSwitch;
	/**
	 * 个互动未接受的通知数
	 */
	public Short ntokenSwitch;
	/**
	 * 个私信未接受的通知数
	 */
	public Short ptokenSwitch;
	public String accesstoken;
}
