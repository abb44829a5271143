/*
 * ChatMessage.type holds one; MessageScheduler copies it from a template onto each message.
 */
package com.dorlarex.wz.utils.chat.enums;

/**
 * The kinds of chat rows.
 */
public enum MsgTypeEnum {
    USER_CUSTOM_MESSAGES,
    REGULAR_MESSAGES,
    NO_ADVERTISING_RED_ENVELOPE,
    INCENTIVE_RED_ENVELOPE,
    INFO_FLOW_ADVERTISING
}
