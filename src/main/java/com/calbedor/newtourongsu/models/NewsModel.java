/*
 * Serializable news item record whose toString gives a short space-separated summary.
 */
package com.calbedor.newtourongsu.models;

import java.io.Serializable;

public class NewsModel extends BaseModel implements Serializable {
	public long newsType; // 类型ID
	public String typeName; // 类型名称
	public String title; // 标题
	public String newsintro; // 简介
	public String addtime; // 最新日期
	public String iconpath; // 图标路径
	public String newsurl; // 新闻详情地址
	public int collection;// 是否收藏
	public String author;//作者
	public short intro;

	/**
	 * Joins id, newsType, typeName, title, iconpath, newsurl and newsintro with single spaces,
	 * leaving out addtime, collection, author and intro; a fresh instance prints null 0 null null
	 * null null null.
	 */
	@Override
	public String toString() {
		return id + " " + newsType + " " + typeName + " " + title + " "
				+ iconpath + " " + newsurl + " " + newsintro;
	}
}
