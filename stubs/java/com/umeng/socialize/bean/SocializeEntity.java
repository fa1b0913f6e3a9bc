/* Plain stand-in for the Umeng social sign-in service (not served): no sign-in is available. */
package com.umeng.socialize.bean;

/** Handed to follow listeners; it carries nothing here. */
public class SocializeEntity {
}
