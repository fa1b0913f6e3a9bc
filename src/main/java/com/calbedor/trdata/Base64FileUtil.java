/*
 * Declares a class with no fields or methods of its own.
 */
package com.calbedor.trdata;

public class Base64FileUtil {
}
