/*
 * Serializable finance product record that adds bank, sale-period, return, guarantee and
 * descriptive text fields to BaseModel's id. The fields from bankID to intro, except uid, are
 * public and also have getter and setter pairs, so callers can use either path and both see the
 * same value. uid and the fields from millionPro onward are private and reachable only through
 * their accessors. Every accessor just stores or returns its field, with no checks or conversion.
 * deadline, buyprice, profitrate, deleted and productkind are primitives here, while ProductVO
 * declares the same names as boxed types, so an unset value reads as 0 instead of null.
 */
package com.calbedor.newtourongsu.models;

import java.io.Serializable;

public class FinanceModel extends BaseModel implements Serializable {


    /**
     * Public and primitive, so a new instance holds 0 until set, and an unset bank cannot be told
     * apart from a bank with id 0.
     */
    public long bankID;

    /**
     * 用户Id
     */
    private Long uid;

    /**
     * 银行名称
     */
    public String bankName;

    /**
     * 产品名称
     */
    public String title;

    /**
     * 币种
     */
    public String currencykind;

    /**
     * 理财期限（天）
     */
    public long deadline;

    /**
     * 购买金额（万元）
     */
    public double buyprice;

    /**
     * 认购开始时间
     */
    public String salestarttime;

    /**
     * 认购截止时间
     */
    public String saleendtime;


    /**
     * 预期年化收益率（%）
     */
    public double profitrate;

    /**
     * 保证方式：保证收益/保证收益本金
     */
    public String guarantee;

    /**
     * 活跃度
     */
    public String activestate;

    /**
     * 产品说明
     */
    public String contents;

    /**
     * 发售地区
     */
    public String salearea;

    /**
     * 产品发布时间
     */
    public String createtime;

    /**
     * 是否被删除
     */
    public short deleted;

    /**
     * 产品的类型
     */
    public short productkind;
    /**
     * 评论数量
     */
    public int commentNum;
    /**
     * bank评分
     */
    public double bankMark;

    /**
     * 产品编码
     */
    public String proNum;
    /**
     * 银行热线
     */
    public String bankTel;

    /**
     * 产品图片
     */
    public String photopath;

    /**
     * 产品简介
     */
    public String intro;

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
     * Kept as text with no parsing; a caller that needs a number must convert it and handle
     * malformed input itself.
     */
    private String velocity;

    /**
     * 泉印宝收益
     */
    private String withdrawInro;

    /**
     * Also text; the class attaches no unit or format to it.
     */
    private String scale;

    /**
     * 发行机构
     */
    private String publisher;
    /**
     * 资产投向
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
    //本期图表数据
    private String thisChartData;

    //所有图表数据
    private String allChartData;

    /**
     * Stored as one String; the class neither splits nor checks it.
     */
    private String abscissa;
    
    /**
     * Plain String; nothing here checks that it forms a valid URL.
     */
    private String downloadURL;

    public long getBankID() {
        return bankID;
    }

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

    public long getDeadline() {
        return deadline;
    }

    /**
     * Takes a primitive long, so passing ProductVO.getDeadline() straight in unboxes it and throws
     * NullPointerException when that value is null.
     */
    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public double getBuyprice() {
        return buyprice;
    }

    /**
     * The unit is ten thousand yuan, so 5.0 stands for 50,000; no rounding is applied.
     */
    public void setBuyprice(double buyprice) {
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

    public double getProfitrate() {
        return profitrate;
    }

    /**
     * Holds a percentage: 4.5 means 4.5 percent per year, so divide by 100 before using it as a
     * multiplier, e.g. 10,000 at 4.5 gives 10,000 × 0.045 = 450 per year.
     */
    public void setProfitrate(double profitrate) {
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

    public short getProductkind() {
        return productkind;
    }

    /**
     * Stores the raw kind code; the class defines no named constants or range check for it.
     */
    public void setProductkind(short productkind) {
        this.productkind = productkind;
    }

    public short getDeleted() {
        return deleted;
    }

    /**
     * Only the short value is kept; the class gives no meaning to specific values.
     */
    public void setDeleted(short deleted) {
        this.deleted = deleted;
    }


    public int getCommentNum() {
        return commentNum;
    }

    /**
     * No lower bound is enforced, so a negative count is stored as given.
     */
    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public double getBankMark() {
        return bankMark;
    }

    /**
     * Any double is accepted, including negative values or NaN; no scale is enforced.
     */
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
     * Returns a boxed Double that is null until set; assigning it to a double unboxes it and
     * throws NullPointerException in that case.
     */
    public Double getMillionPro() {
		return millionPro;
	}

	public void setMillionPro(Double millionPro) {
		this.millionPro = millionPro;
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

	public String getVelocity() {
		return velocity;
	}

	public void setVelocity(String velocity) {
		this.velocity = velocity;
	}

	public String getWithdrawInro() {
		return withdrawInro;
	}

	public void setWithdrawInro(String withdrawInro) {
		this.withdrawInro = withdrawInro;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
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

    public String getAbscissa() {
        return abscissa;
    }

    public void setAbscissa(String abscissa) {
        this.abscissa = abscissa;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

	/**
	 * Returns a Long that may be null; unlike bankID it has no default of 0.
	 */
	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}
}
