/*
 * Public-field record of a post with nine separate photo path fields; userId is a primitive long,
 * while the boxed uid and deleted start as null.
 */
package com.calbedor.newtourongsu.models;

public class ShowBillModel extends BaseModel {
	public String createtime;// 发布时间
	public Short deleted;// 是否已删除
	public String photopath1;
	public String photopath2;
	public String photopath3;
	public String photopath4;
	public String photopath5;
	public String photopath6;
	public String photopath7;
	public String photopath8;
	public String photopath9;
	public String title;// 标题
	public long userId;// 用户id
	public Long uid;// 动态id
	public String contents;// 动态内容

}
