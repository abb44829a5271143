/*
 * Backend answer with the user's id, openid, nickname, avatar url and visitor name.
 */
package com.dorlarex.wz.bean;

public class UserInfoEntity extends BaseEntity {
    public DataDTO data;

    public static class DataDTO {
        public String appUserId;
        public String openid;
        public String nickname;
        public String headimgurl;
        public String visitorName;
    }
}
