/*
 * Backend answer whose data is a nullable flag saying whether the account is bound.
 */
package com.dorlarex.wz.bean;

public class AlipayAuthEntity extends BaseEntity {
    /** Whether the user has bound Alipay. */
    public Boolean data;
}
