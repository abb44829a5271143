/*
 * Backend answer carrying the install's attribution result; boxed types let missing fields stay
 * null.
 */
package com.dorlarex.wz.bean;

public class AscribeEntity extends BaseEntity {
    public DataDTO data;

    public static class DataDTO {
        public String appUserId;
        public String advertPlanId;
        public Integer ascribeResultCode;
        public Boolean attributionSuccess;
    }
}
