/*
 * Declares four private fields and no methods that read or set them.
 */
package com.calbedor.newtourongsu.models;

public class VersionModel {

	private Long uid;
	private String item;
	private String value;
	private String remark;
}
