/*
 * Plain holder for an id, two version strings and a download URL, each written and read through
 * its own setter and getter with no checks, so any field not yet set is null.
 */
package com.calbedor.view;

public class VersionInfo {
	
	private String id;
	private String mainVersion;
	private String secondversion;
	private String url;
	
	public void setId(String id){
		this.id=id;
	}
	
	public void setMainver(String mainVersion){
		this.mainVersion=mainVersion;
	}
	public void setSecondver(String s){
		secondversion = s;
	}
	/**
	 * 存放下载地址
	 * @param url
	 */
	public void setDownUrl(String url){
		this.url = url;
	}
	public String getId(){
		return id;
	}
	public String getMainVer(){
		return mainVersion;
	}
	public String getSenconVer(){
		return secondversion;
	}
	public String getDownUrl(){
		return url;
	}

}
