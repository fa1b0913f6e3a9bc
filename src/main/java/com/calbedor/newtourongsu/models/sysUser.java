/*
 * A mutable bean for one user account, built either empty or with all twenty-one values at once,
 * then read and changed through one plain getter and setter per field with no validation. The id
 * is inherited from BaseModel and reached through getid and setid. Dates are stored as the
 * java.util.Date objects passed in, and the int fields identitytype, isLogin, deleted and
 * terminaltype carry codes this class never interprets.
 */
package com.calbedor.newtourongsu.models;

import java.util.Date;

public class sysUser extends BaseModel {

	private String identityid;
	/**
	 * Kept as an int code that no method here checks or maps to a name.
	 */
	private int identitytype;
	private String name;
	private String phonenum;
	private String passwordForLogin;
	private String passwordForPay;
	private String passwordForOpen;
	private String gender;
	private String contactphone;
	/**
	 * Date is mutable and the constructor and setters keep the caller's object, so a later change
	 * to that Date through another reference also changes this user's value; the getters likewise
	 * hand out the stored object.
	 */
	private Date regtime;
	private Date lastLogintime;
	private Date updatetime;
	private String devicetoken;
	private int isLogin;
	private String mobileCode;
	private int deleted;
	private String userIP;
	private int terminaltype;
	private String terminalid; // 终端标识
	private String channel; // 注册渠道

	/**
	 * Leaves every field at its Java default: null for the strings and dates, 0 for identitytype,
	 * isLogin, deleted and terminaltype.
	 */
	public sysUser() {
		super();
	}

	/**
	 * Parameters follow field order with id first and channel last; long runs of adjacent String
	 * parameters, such as the three password values, mean a swapped argument compiles and quietly
	 * lands in the wrong field.
	 */
	public sysUser(String id,String identityid, int identitytype, String name,
			String phonenum, String passwordForLogin,
			String passwordForPay, String passwordForOpen, String gender,
			String contactphone, Date regtime, Date lastLogintime,
			Date updatetime, String devicetoken, int isLogin,
			String mobileCode, int deleted, String userIP, int terminaltype,
			String terminalid, String channel) {
		// Runs BaseModel's no-argument constructor first, so the id it declares is set only
		// afterwards by the next line.
		super();
		this.id=id;
		this.identityid = identityid;
		this.identitytype = identitytype;
		this.name = name;
		this.phonenum = phonenum;
		this.passwordForLogin = passwordForLogin;
		this.passwordForPay = passwordForPay;
		this.passwordForOpen = passwordForOpen;
		this.gender = gender;
		this.contactphone = contactphone;
		this.regtime = regtime;
		this.lastLogintime = lastLogintime;
		this.updatetime = updatetime;
		this.devicetoken = devicetoken;
		this.isLogin = isLogin;
		this.mobileCode = mobileCode;
		this.deleted = deleted;
		this.userIP = userIP;
		this.terminaltype = terminaltype;
		this.terminalid = terminalid;
		this.channel=channel;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * Lowercase getid/setid spelling, matching Product_WinwowVO rather than the usual getId form.
	 */
	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

	public String getIdentityid() {
		return identityid;
	}

	public void setIdentityid(String identityid) {
		this.identityid = identityid;
	}

	public int getIdentitytype() {
		return identitytype;
	}

	public void setIdentitytype(int identitytype) {
		this.identitytype = identitytype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getPasswordForLogin() {
		return passwordForLogin;
	}

	public void setPasswordForLogin(String passwordForLogin) {
		this.passwordForLogin = passwordForLogin;
	}

	public String getPasswordForPay() {
		return passwordForPay;
	}

	public void setPasswordForPay(String passwordForPay) {
		this.passwordForPay = passwordForPay;
	}

	public String getPasswordForOpen() {
		return passwordForOpen;
	}

	public void setPasswordForOpen(String passwordForOpen) {
		this.passwordForOpen = passwordForOpen;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getContactphone() {
		return contactphone;
	}

	public void setContactphone(String contactphone) {
		this.contactphone = contactphone;
	}

	public Date getRegtime() {
		return regtime;
	}

	public void setRegtime(Date regtime) {
		this.regtime = regtime;
	}

	public Date getLastLogintime() {
		return lastLogintime;
	}

	public void setLastLogintime(Date lastLogintime) {
		this.lastLogintime = lastLogintime;
	}

	public Date getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(Date updatetime) {
		this.updatetime = updatetime;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public int getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(int isLogin) {
		this.isLogin = isLogin;
	}

	public String getMobileCode() {
		return mobileCode;
	}

	public void setMobileCode(String mobileCode) {
		this.mobileCode = mobileCode;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public String getUserIP() {
		return userIP;
	}

	public void setUserIP(String userIP) {
		this.userIP = userIP;
	}

	public int getTerminaltype() {
		return terminaltype;
	}

	public void setTerminaltype(int terminaltype) {
		this.terminaltype = terminaltype;
	}

	public String getTerminalid() {
		return terminalid;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	@Override
	public String toString() {
		// Date fields appear in Date.toString's default form, and null references print as the
		// text null.
		return "SysUser [id=" + id + ", identityid=" + identityid
				+ ", identitytype=" + identitytype + ", name=" + name
				+ ", phonenum=" + phonenum + ", passwordForLogin="
				+ passwordForLogin + ", passwordForPay=" + passwordForPay
				+ ", passwordForOpen=" + passwordForOpen + ", gender=" + gender
				+ ", contactphone=" + contactphone + ", regtime=" + regtime
				+ ", lastLogintime=" + lastLogintime + ", updatetime="
				+ updatetime + ", devicetoken=" + devicetoken + ", isLogin="
				+ isLogin + ", mobileCode=" + mobileCode + ", deleted="
				+ deleted + ", userIP=" + userIP + ", terminaltype="
				+ terminaltype + ", terminalid=" + terminalid + "]";
	}

}
