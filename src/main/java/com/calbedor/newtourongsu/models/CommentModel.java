/*
 * Serializable comment or reply record holding post and user ids, text, nine photo path fields,
 * and like and reply data kept as plain strings.
 */
package com.calbedor.newtourongsu.models;

import java.io.Serializable;

public class CommentModel extends BaseModel implements Serializable {
	public long pid; // 父ID 默认0 如果这个值不为0，则说明是回复,
	public long trendid; // 微博ID
	public long userid; // 所属用户id
	public String contents; // 内容
	public String addtime;
	/**
	 * photopath through photopath9 are separate fields, so code that handles every photo must
	 * touch each one.
	 */
	public String photopath;
	public String photopath2;
	public String photopath3;
	public String photopath4;
	public String photopath5;
	public String photopath6;
	public String photopath7;
	public String photopath8;
	public String photopath9;
	public String phototype;
	public int likenum; // 点赞数量，这里用于各种点赞跟转发评论的显示
	public String likes; // 点赞人的集合
	public String likesName; // 点赞人的SN集合
	public String replies; // 回复用户集合

	// -- 空字段，用作显示功能
	public String userName; // 所属用户NAME
	public String userPhotoPath; // 用户头像路径

}
