/*
 * A mutable data holder for one investment product record: the no-argument constructor leaves
 * every field at its Java default (null strings, 0 for numbers), and the all-fields constructor
 * fills them in one call. Each field has a plain getter and setter with no checks or conversions,
 * and the inherited id is read and written through getid and setid. Rates, prices and sale sizes
 * are kept as double, the term as long, and most descriptive values, including addtime and
 * duobiaoTime, as free-form strings that this class never parses.
 */
package com.calbedor.newtourongsu.models;

public class Product_WinwowVO extends BaseModel {

	private String uid; //动态编号
	
	private String titel;
	private String source;							//动态来源
	/**
	 * Held as a plain double with no unit or scale applied here, so whether a stored 4.5 means 4.5
	 * percent or something else is settled only by the code that fills and reads it.
	 */
	private double pro_Product;						//预期年化收益
	private double pro_Bank;
	private double pro_Winwow;
	private double buyprice; 		//起步价
	private long deadline;   	  	// 期限
	private String velocity;  		// 退出速度
	private double salePool;		//销售规模
	private double saleNow;     	//在售规模
	private String productKind; 	// 产品种类
	private String isTwice;        //是否可二次转让
	private String project;   		// 投向项目
	private String safe;		  	// 风险管理
	private String flexible; 		// 退出灵活度
	private double buylimit;		//额度限制
	/**
	 * Kept as an unparsed string, so sorting or comparing records by it follows text order, not
	 * time order.
	 */
	private String addtime;		//发布时间
	private String duobiaoTime;
	/**
	 * An int flag whose values are not checked here; after the no-argument constructor it is 0.
	 */
	private int deleted;			//是否删除
	private String xing;
	private String phonenum;
	private String reason;	//标展示理由
	private String  guarantee;	//风险管理

	public Product_WinwowVO() {
	}

	/**
	 * Takes all 25 values positionally, with id first and the rest in field declaration order;
	 * several String and double parameters sit side by side, so a swapped argument still compiles
	 * and silently lands in the wrong field.
	 */
	public Product_WinwowVO(String id, String uid, String titel, String source,
			double pro_Product, double pro_Bank, double pro_Winwow,
			double buyprice, long deadline, String velocity, double salePool,
			double saleNow, String productKind, String isTwice, String project,
			String safe, String flexible, double buylimit, String addtime,
			String duobiaoTime, int deleted, String xing, String phonenum,
			String reason, String guarantee) {
		// Runs BaseModel's no-argument constructor first, so the id that BaseModel declares is set
		// only afterwards by the next line.
		super();
		this.id = id;
		this.uid = uid;
		this.titel = titel;
		this.source = source;
		this.pro_Product = pro_Product;
		this.pro_Bank = pro_Bank;
		this.pro_Winwow = pro_Winwow;
		this.buyprice = buyprice;
		this.deadline = deadline;
		this.velocity = velocity;
		this.salePool = salePool;
		this.saleNow = saleNow;
		this.productKind = productKind;
		this.isTwice = isTwice;
		this.project = project;
		this.safe = safe;
		this.flexible = flexible;
		this.buylimit = buylimit;
		this.addtime = addtime;
		this.duobiaoTime = duobiaoTime;
		this.deleted = deleted;
		this.xing = xing;
		this.phonenum = phonenum;
		this.reason = reason;
		this.guarantee = guarantee;
	}

	/**
	 * Accessors for the inherited id use a lowercase getid/setid spelling rather than getId/setId.
	 */
	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTitel() {
		return titel;
	}

	public void setTitel(String titel) {
		this.titel = titel;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public double getPro_Product() {
		return pro_Product;
	}

	public void setPro_Product(double pro_Product) {
		this.pro_Product = pro_Product;
	}

	public double getPro_Bank() {
		return pro_Bank;
	}

	public void setPro_Bank(double pro_Bank) {
		this.pro_Bank = pro_Bank;
	}

	public double getPro_Winwow() {
		return pro_Winwow;
	}

	public void setPro_Winwow(double pro_Winwow) {
		this.pro_Winwow = pro_Winwow;
	}

	public double getBuyprice() {
		return buyprice;
	}

	public void setBuyprice(double buyprice) {
		this.buyprice = buyprice;
	}

	public long getDeadline() {
		return deadline;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}

	public String getVelocity() {
		return velocity;
	}

	public void setVelocity(String velocity) {
		this.velocity = velocity;
	}

	public double getSalePool() {
		return salePool;
	}

	public void setSalePool(double salePool) {
		this.salePool = salePool;
	}

	public double getSaleNow() {
		return saleNow;
	}

	public void setSaleNow(double saleNow) {
		this.saleNow = saleNow;
	}

	public String getProductKind() {
		return productKind;
	}

	public void setProductKind(String productKind) {
		this.productKind = productKind;
	}

	public String getIsTwice() {
		return isTwice;
	}

	public void setIsTwice(String isTwice) {
		this.isTwice = isTwice;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getSafe() {
		return safe;
	}

	public void setSafe(String safe) {
		this.safe = safe;
	}

	public String getFlexible() {
		return flexible;
	}

	public void setFlexible(String flexible) {
		this.flexible = flexible;
	}

	public double getBuylimit() {
		return buylimit;
	}

	public void setBuylimit(double buylimit) {
		this.buylimit = buylimit;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getDuobiaoTime() {
		return duobiaoTime;
	}

	public void setDuobiaoTime(String duobiaoTime) {
		this.duobiaoTime = duobiaoTime;
	}

	public int getDeleted() {
		return deleted;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	@Override
	public String toString() {
		// Concatenates id and the fields from uid through deleted as name=value pairs; doubles
		// print in Java's default form, so a buyprice of 10000 appears as 10000.0 and null strings
		// appear as null.
		return "Product_WinwowVO [id=" + id + ", uid=" + uid + ", titel="
				+ titel + ", source=" + source + ", pro_Product="
				+ pro_Product + ", pro_Bank=" + pro_Bank + ", pro_Winwow="
				+ pro_Winwow + ", buyprice=" + buyprice + ", deadline="
				+ deadline + ", velocity=" + velocity + ", salePool="
				+ salePool + ", saleNow=" + saleNow + ", productKind="
				+ productKind + ", isTwice=" + isTwice + ", project="
				+ project + ", safe=" + safe + ", flexible=" + flexible
				+ ", buylimit=" + buylimit + ", addtime=" + addtime
				+ ", duobiaoTime=" + duobiaoTime + ", deleted=" + deleted + "]";
	}

	public String getXing() {
		return xing;
	}

	public void setXing(String xing) {
		this.xing = xing;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}
	

}
