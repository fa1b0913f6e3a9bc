/*
 * Serializable product value object with the same field names as FinanceModel, but every field is
 * private and has its own getter and setter. uid, deadline, buyprice, profitrate, deleted,
 * productkind and millionPro are boxed types, so each can be null and an unset value is
 * distinguishable from 0; bankID, commentNum and bankMark stay primitive and default to 0. An
 * instance is filled either field by field through setters after the no-argument constructor, or
 * all at once through the all-fields constructor. None of the accessors validate or convert, and
 * neither constructor sets the id inherited from BaseModel.
 */
package com.calbedor.newtourongsu.models;

import java.io.Serializable;

public class ProductVO extends BaseModel implements Serializable{
    
    /**
     * 用户Id
     */
    private Long uid;
    
    /**
     * 银行Id
     */
    private long bankID;
    
    /**
     * 银行名称
     */
    private String bankName;
    
    /**
     * 产品名称
     */
    private String title; 

	/**
     * 币种
     */
    private String currencykind; 

	/**
     * 理财期限（天）
     */
    private Long deadline; 
    
	/**
     * 购买金额（万元）
     */
    private Double buyprice;
    
	/**
     * 认购开始时间
     */
    private String salestarttime; 
    
	/**
     * 认购截止时间
     */
    private String saleendtime; 

    
	/**
     * 预期年化收益率（%）
     */
    private Double profitrate;
    
	/**
     * 保证方式：保证收益/保证收益本金
     */
    private String guarantee;
    
	/**
     * 活跃度
     */
    private String activestate;
    
	/**
     *  产品说明
     */
    private String contents;
    
	/**
     *  发售地区
     */
    private String salearea;
    
	/**
     * 	产品发布时间
     */
    private String createtime;
    
	/**
     * 是否被删除
     */
    private Short deleted;
    
	/**
     * 产品的类型
     */
    private Short productkind;

	/**
     * 评论数量
     */
    private int commentNum;
    
	/**
     * bank评分
     */
    private double bankMark;
    
	/**
     * 产品编码
     */
    private String proNum;
    
	/**
     * 银行热线
     */
    private String bankTel;
    
    /**
     * 产品图片
     */
    private String photopath;
    
    /**
     * 产品简介
     */
    private String intro;
    
    /**
     * 万元收益
     */
    private Double millionPro;
    
    /**
     * 泉印宝提取上限
     */
    private String enchashmentLimit;
    
    /**
     * 泉印宝提取说明
     */
    private String enchashmentInro;
    
    /**
     * 泉印宝收益
     */
    private String withdrawInro;
    
    /**
     * 发行机构
     */
    private String publisher;
    
    /**
     * 投向资产
     */
    private String funds;
    
    /**
     * 可行性
     */
    private String feasibility;
    
    /**
     * 说明
     */
    private String note;
    
    /**
     * 本期图表数据
     */
    private String thisChartData;
    
    /**
     * 过期图表数据
     */
    private String allChartData;
    
    /**
     *  泉印宝  坐标轴横坐标
     */
    private String abscissa;
    
    /**
     * No unit or format is attached; the String is stored and returned unchanged.
     */
    private String downloadURL;
    
    /**
     * 动能指数
     */
    private String velocity;
    /**
     * 收益率
     */
    private String scale;
    
    /**
     * Leaves every object field null and bankID, commentNum and bankMark at 0, for callers that
     * fill the object through setters.
     */
    public ProductVO() {
    	
    }
    
    /**
     * Copies each of the 37 arguments into the field of the same name in one step. Arguments are
     * positional and most are String, so swapping two of them still compiles and silently stores
     * values in the wrong fields; velocity and scale sit between enchashmentInro and publisher
     * here, not where they are declared. Boxed parameters accept null, while a null wrapper passed
     * for bankID, commentNum or bankMark is unboxed and throws NullPointerException.
     */
    public ProductVO(Long uid, long bankID, String bankName, String title, String currencykind, Long deadline, Double buyprice,
    		String salestarttime, String saleendtime, Double profitrate, String guarantee, String activestate, String contents, 
    		String salearea,String createtime, Short deleted, Short productkind, int commentNum, double bankMark, String proNum, 
    		String bankTel, String photopath, String intro, Double millionPro, String enchashmentLimit, String enchashmentInro,
    		String velocity, String withdrawInro, String scale, String publisher, String funds, String feasibility, String note, 
    		String thisChartData, String allChartData,String abscissa, String downloadURL) {
    	this.uid = uid;
    	this.bankID = bankID;
    	this.bankName = bankName;
    	this.title = title;
    	this.currencykind = currencykind;
    	this.deadline = deadline;
    	this.buyprice = buyprice;
    	this.salestarttime = salestarttime;
    	this.saleendtime = saleendtime;
    	this.profitrate = profitrate;
    	this.guarantee = guarantee;
    	this.activestate = activestate;
    	this.contents = contents;
    	this.salearea = salearea;
    	this.createtime = createtime;
    	this.deleted = deleted;
    	this.productkind = productkind;
    	this.commentNum = commentNum;
    	this.bankMark = bankMark;
    	this.proNum = proNum;
    	this.bankTel = bankTel;
    	this.photopath = photopath;
    	this.intro = intro;
    	this.millionPro = millionPro;
    	this.enchashmentLimit = enchashmentLimit;
    	this.enchashmentInro = enchashmentInro;
    	this.velocity = velocity;
    	this.withdrawInro = withdrawInro;
    	this.scale = scale;
    	this.publisher = publisher;
    	this.funds = funds;
    	this.feasibility = feasibility;
    	this.note = note;
    	this.thisChartData = thisChartData;
    	this.allChartData = allChartData;
    	this.abscissa = abscissa;
    	this.downloadURL = downloadURL;
    }

    /**
     * Stored as one String; this class neither splits nor checks it.
     */
    public String getAbscissa() {
		return abscissa;
	}

	public void setAbscissa(String abscissa) {
		this.abscissa = abscissa;
	}

	public String getWithdrawInro() {
		return withdrawInro;
	}

	public void setWithdrawInro(String withdrawInro) {
		this.withdrawInro = withdrawInro;
	}

	public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getFunds() {
        return funds;
    }

    public void setFunds(String funds) {
        this.funds = funds;
    }

    public String getFeasibility() {
        return feasibility;
    }

    public void setFeasibility(String feasibility) {
        this.feasibility = feasibility;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored text as is; no parsing happens in this class.
     */
    public String getThisChartData() {
        return thisChartData;
    }

    public void setThisChartData(String thisChartData) {
        this.thisChartData = thisChartData;
    }

    public String getAllChartData() {
        return allChartData;
    }

    public void setAllChartData(String allChartData) {
        this.allChartData = allChartData;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getVelocity() {
        return velocity;
    }

    public void setVelocity(String velocity) {
        this.velocity = velocity;
    }

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}
    
	public String getEnchashmentLimit() {
		return enchashmentLimit;
	}

	public void setEnchashmentLimit(String enchashmentLimit) {
		this.enchashmentLimit = enchashmentLimit;
	}

	public String getEnchashmentInro() {
		return enchashmentInro;
	}

	public void setEnchashmentInro(String enchashmentInro) {
		this.enchashmentInro = enchashmentInro;
	}

	/**
	 * Null until set; unboxing a null into a double throws NullPointerException.
	 */
	public Double getMillionPro() {
		return millionPro;
	}

	public void setMillionPro(Double millionPro) {
		this.millionPro = millionPro;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * Primitive, so it reads 0.0 both before being set and after being set to 0.
	 */
	public double getBankMark() {
		return bankMark;
	}

	public void setBankMark(double bankMark) {
		this.bankMark = bankMark;
	}

	public String getProNum() {
		return proNum;
	}

	public void setProNum(String proNum) {
		this.proNum = proNum;
	}

	public String getBankTel() {
		return bankTel;
	}

	public void setBankTel(String bankTel) {
		this.bankTel = bankTel;
	}

	public int getCommentNum() {
		return commentNum;
	}

	/**
	 * Starts at 0 and accepts any int, including negatives.
	 */
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * Returns a nullable Long; unlike bankID, it can be null.
	 */
	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public long getBankID() {
		return bankID;
	}

	/**
	 * Primitive long, so there is no null, and 0 is indistinguishable from unset.
	 */
	public void setBankID(long bankID) {
		this.bankID = bankID;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCurrencykind() {
		return currencykind;
	}

	public void setCurrencykind(String currencykind) {
		this.currencykind = currencykind;
	}

	/**
	 * Returns a Long that is null until set; callers that need a number of days must check for
	 * null before unboxing.
	 */
	public Long getDeadline() {
		return deadline;
	}

	/**
	 * Accepts null, which clears the term; no check stops a zero or negative number of days.
	 */
	public void setDeadline(Long deadline) {
		this.deadline = deadline;
	}

	/**
	 * Null when no amount is set; a non-null 2.0 stands for 20,000 yuan, given the
	 * ten-thousand-yuan unit.
	 */
	public Double getBuyprice() {
		return buyprice;
	}

	public void setBuyprice(Double buyprice) {
		this.buyprice = buyprice;
	}

	public String getSalestarttime() {
		return salestarttime;
	}

	public void setSalestarttime(String salestarttime) {
		this.salestarttime = salestarttime;
	}

	public String getSaleendtime() {
		return saleendtime;
	}

	public void setSaleendtime(String saleendtime) {
		this.saleendtime = saleendtime;
	}

	/**
	 * Percentage value, so 3.6 means 3.6 percent per year; it may be null, and multiplying it by a
	 * double while null throws NullPointerException.
	 */
	public Double getProfitrate() {
		return profitrate;
	}

	public void setProfitrate(Double profitrate) {
		this.profitrate = profitrate;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}

	public String getActivestate() {
		return activestate;
	}

	public void setActivestate(String activestate) {
		this.activestate = activestate;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getSalearea() {
		return salearea;
	}

	public void setSalearea(String salearea) {
		this.salearea = salearea;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * Boxed Short, so null, 0 and other values stay distinct; the class itself gives no meaning to
	 * any of them.
	 */
	public Short getDeleted() {
		return deleted;
	}

	public void setDeleted(Short deleted) {
		this.deleted = deleted;
	}

	public Short getProductkind() {
		return productkind;
	}

	/**
	 * Stores any Short, including null, without a range check.
	 */
	public void setProductkind(Short productkind) {
		this.productkind = productkind;
	}

	/**
	 * Lists all 37 declared fields as name=value pairs in constructor parameter order inside
	 * ProductVO [...]; BaseModel's id is left out. String concatenation prints null fields as the
	 * text null, so a fresh instance from the no-argument constructor starts with ProductVO
	 * [uid=null, bankID=0, bankName=null and ends with downloadURL=null]. Free-text fields such as
	 * contents and the chart data are printed in full, so the result can be long.
	 */
	@Override
	public String toString() {
		return "ProductVO [uid=" + uid + ", bankID=" + bankID + ", bankName="
				+ bankName + ", title=" + title + ", currencykind="
				+ currencykind + ", deadline=" + deadline + ", buyprice="
				+ buyprice + ", salestarttime=" + salestarttime
				+ ", saleendtime=" + saleendtime + ", profitrate=" + profitrate
				+ ", guarantee=" + guarantee + ", activestate=" + activestate
				+ ", contents=" + contents + ", salearea=" + salearea
				+ ", createtime=" + createtime + ", deleted=" + deleted
				+ ", productkind=" + productkind + ", commentNum=" + commentNum
				+ ", bankMark=" + bankMark + ", proNum=" + proNum
				+ ", bankTel=" + bankTel + ", photopath=" + photopath
				+ ", intro=" + intro + ", millionPro=" + millionPro
				+ ", enchashmentLimit=" + enchashmentLimit
				+ ", enchashmentInro=" + enchashmentInro + ", velocity="
				+ velocity + ", withdrawInro=" + withdrawInro + ", scale="
				+ scale + ", publisher=" + publisher + ", funds=" + funds
				+ ", feasibility=" + feasibility + ", note=" + note
				+ ", thisChartData=" + thisChartData + ", allChartData="
				+ allChartData + ", abscissa=" + abscissa + ", downloadURL="
				+ downloadURL + "]";
	}

}
