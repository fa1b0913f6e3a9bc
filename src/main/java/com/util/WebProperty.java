package com.util;

/**
 * Addresses of the app's web service. The *Url services other than the pages and the download
 * are SOAP endpoints called through WSDL2Str.
 */
public class WebProperty {

	// SOAP services of the product and comment side (WSDL2Str service 0)
	/** findTopNumberReplyByTrendid, addSysReply */
	public static final String replayUrl = "http://app.example:8080/app/services/SysReplyWebService";
	/** addCommentVO */
	public static final String billUrl = "http://app.example:8080/app/services/CommentWebService";
	/** addUserTicklingVO */
	public static final String feedurl = "http://app.example:8080/app/services/UserTicklingWebService";

	// SOAP services of the account and money side (WSDL2Str service 1)
	/** loginUser, registerUser, sendMobileCode, changePwd, setDeviceToken; with service 0: addThirdPartyUser, setTokenSwitch */
	public static final String registerUrl = "http://server.example:8080/ws/services/UserWebService";
	/** getVersion */
	public static final String versionUrl = "http://server.example:8080/ws/services/VersionWebService";
	/** findTopNumberProduct */
	public static final String firstWinwow = "http://server.example:8080/ws/services/ProductWebService";
	/** getCanBuyBalance, getCardsRecord, doBindCardRequest, doPayByBindCard */
	public static final String yinwaBank = "http://server.example:8080/ws/services/BankWebService";
	/** doConfirmBinkCard */
	public static final String bankMsg = "http://server.example:8080/ws/services/BankMsgWebService";
	/** getMyProduct */
	public static final String getMyProduct = "http://server.example:8080/ws/services/MyProductWebService";
	/** freshmanRigisterHongbao, freshmanLicaiHongbao, saveExpressInfo */
	public static final String getRemainYuanbaoAmount = "http://server.example:8080/ws/services/HongbaoWebService";
	/** getRemainTimesTTQHB, nextAvailableRobbedUser, doRobTTQHB */
	public static final String gameMsg = "http://server.example:8080/ws/services/GameWebService";

	// Web pages shown in a WebView
	/** 公告中心 */
	public static final String publishUrl = "http://app.example:8080/app/morejsp/publish.jsp";
	/** 法律法规 */
	public static final String lawUrl = "http://app.example:8080/app/morejsp/law.jsp";
	/** 帮助中心 */
	public static final String helpUrl = "http://app.example:8080/app/morejsp/help.jsp";
	/** 理财知识 */
	public static final String financeUrl = "http://app.example:8080/app/morejsp/finance.jsp";
	/** 联系我们 */
	public static final String contactUrl = "http://app.example:8080/app/morejsp/contact.jsp";

	// Download
	/** The update package that DownLoadDialog fetches with a plain GET. */
	public static final String apkUrl = "http://server.example:8080/ws/download/app.apk";
}
