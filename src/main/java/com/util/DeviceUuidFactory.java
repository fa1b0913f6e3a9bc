package com.util;

/**
 * Gives the device a lasting unique id. The bind-card screen only declares a field of this type
 * and never builds one, so it has no members.
 */
public class DeviceUuidFactory {
}
