/*
 * Serializable root model that gives each subclass a public String id.
 */
package com.calbedor.newtourongsu.models;

import java.io.Serializable;

/**
 * 基本的model
 */
public class BaseModel implements Serializable {
	public String id;
}
