/*
 * Plain public fields; amount is a BigDecimal, so money values keep exact decimals.
 */
package model;

import java.math.BigDecimal;

/**
 * One row of a red packet's ranking.
 */
public class WithdrawalUser {
    public String avatarUrl;
    public String nickname;
    public BigDecimal amount;
    public String time;
    public long timestamp;
}
