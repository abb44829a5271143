/*
 * Plain public fields; MessageScheduler fills type, content, nickname and avatar, leaving active
 * false.
 */
package model;

import com.dorlarex.wz.utils.chat.enums.MsgTypeEnum;

/**
 * One chat row: who sent it, what it says, and whether it is the red packet that can still be opened.
 */
public class ChatMessage {
    public MsgTypeEnum type;
    public String nickname;
    public String content;
    public String avatar;
    public boolean active;
}
