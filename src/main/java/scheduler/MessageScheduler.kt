/*
 * nextMessage only draws a message. running, interval and currentMessage are public for the loop
 * to read and set, and a MessageTask puts the message into adapter.
 */
package scheduler

import com.dorlarex.wz.ui.adapter.ChatInfoAdapter
import interval.IntervalRange
import mock.AvatarPool
import mock.RandomUtils
import model.ChatMessage

/**
 * The chat's message supply: each message is a random template of the group's data sent by a random
 * member. The loop runs while running is set and waits interval between messages.
 */
class MessageScheduler(@JvmField val adapter: ChatInfoAdapter, private val templates: List<ChatMessage>) {
    @Volatile
    @JvmField
    var running = true

    @JvmField
    var currentMessage: ChatMessage? = null

    @JvmField
    val interval = IntervalRange(1000, 3000)

    fun nextMessage(): ChatMessage {
        // randomInt includes both bounds, hence size - 1; an empty templates list throws.
        val template = templates[RandomUtils.randomInt(0, templates.size - 1)]
        val sender = AvatarPool.avatars[RandomUtils.randomInt(0, AvatarPool.avatars.size - 1)]
        return ChatMessage().apply {
            type = template.type
            content = template.content
            nickname = sender.nickname
            avatar = sender.url
        }
    }
}
