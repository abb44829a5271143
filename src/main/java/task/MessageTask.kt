/*
 * run only passes message to the scheduler's adapter through setList; kind is carried unchanged.
 */
package task

import model.ChatMessage
import scheduler.MessageScheduler

/**
 * Shows a drawn message in the chat; posted to the main thread by the message loop.
 */
class MessageTask(val kind: Int, val scheduler: MessageScheduler, val message: ChatMessage) : Runnable {
    override fun run() {
        scheduler.adapter.setList(message)
    }
}
