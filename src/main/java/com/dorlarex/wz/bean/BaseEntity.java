/*
 * Status code and message that every answer type here inherits.
 */
package com.dorlarex.wz.bean;

/**
 * The envelope of every backend answer: status 200 is success, 10007 an unknown or expired
 * session.
 */
public class BaseEntity {
    public int status;
    public String msg;
}
