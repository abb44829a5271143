/*
 * Backend answer whose data is a list of withdrawal records; amount, method, state name and time
 * are all strings.
 */
package com.dorlarex.wz.bean;

import java.util.List;

public class AssetLogEntity extends BaseEntity {
    public List<WithdrawalDTO> data;

    public static class WithdrawalDTO {
        public String withdrawMoney;
        public String withdrawWay;
        public String indentStateName;
        public String createTime;
    }
}
