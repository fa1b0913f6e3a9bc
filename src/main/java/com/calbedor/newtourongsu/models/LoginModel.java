/*
 * Groups one user's login and profile fields; all are private and the class declares no accessors
 * or constructors, so they can be reached only within this class or by reflection.
 */
package com.calbedor.newtourongsu.models;

public class LoginModel {
	private String name; // SN手机号码
    private String phonenum; // 电话号码
    private String password; // 密码
    private String mobileCode; // 手机字段，UUID
    private String devicetoken;
    private String contactphone; // 联系号码
    private String lastLogintime; // 最后登录时间
    private String regtime; // 注册时间
    private String accesstoken;
    private Short gender; // 性别男女man女woman
    private String qqnum;
    private String address;
    private String email;
    private String photopath; // 图像地址
}
