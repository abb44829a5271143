/*
 * One class serves four callbacks on a single owner object. runLoop feeds chat messages from a
 * scheduler at random intervals, and onAnimationEnd restarts an animator so it repeats. run draws
 * a navigation view's children onto a canvas, and openRedPack opens the red-pack details screen
 * for a chat message.
 */
package com.dorlarex.wz.ui.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;

import com.dorlarex.wz.ui.activity.RedPackDetailsActivity;
import com.dorlarex.wz.ui.adapter.ChatInfoAdapter;
import com.dorlarex.wz.utils.chat.enums.MsgTypeEnum;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import task.MessageTask;
import scheduler.MessageScheduler;
import loop.LoopAction;
import loop.ThreadHelper;
import interval.IntervalRange;
import model.ChatMessage;

/**
 * The type owner needs depends on the callback used: MessageScheduler for runLoop, Animator for
 * onAnimationEnd, NavigationView for run, ChatFragment for openRedPack.
 */
public final class AdRefreshLoop implements ChatInfoAdapter.OnItemOpenClickListener, CanvasCompat.CanvasOperation, LoopAction, AnimatableView.Listener{
    public final Object owner;

    public AdRefreshLoop(final Object owner){
        this.owner = owner;
    }

    @Override
    public void runLoop(){
        MessageScheduler scheduler = (MessageScheduler)owner;

        // Blocks the calling thread until the scheduler's running flag is cleared. The flag is
        // read once per pass, so a stop takes effect only after the current sleep ends.
        while(scheduler.running){
            ChatMessage current = scheduler.currentMessage;
            // 上一条是信息流广告时多停留一会
            if(current != null && current.type == MsgTypeEnum.INFO_FLOW_ADVERTISING){
                try{
                    Thread.sleep(600L);
                }catch(InterruptedException e){
                    // An interrupt ends the loop by rethrowing it unchecked.
                    throw new RuntimeException(e);
                }

            }

            // The new message is stored as currentMessage before it is posted, so the next pass
            // can check whether this one needs the extra 600 ms pause.
            ChatMessage next = scheduler.currentMessage = scheduler.nextMessage();
            ThreadHelper.handler.post(new MessageTask(2, scheduler, next));
            double random = Math.random();
            long duration;
            IntervalRange range = scheduler.interval;
            // With min 1000, max 3000 and random 0.25, the wait is round(0.25 * 2000 + 1000) =
            // 1500 ms.
            duration = range.max - range.min;
            // 在 [min, max] 区间内随机等待
            duration = Math.round(random * duration + range.min);
            try{
                Thread.sleep(duration);
            }catch(InterruptedException e){
                throw new RuntimeException(e);
            }

        }
    }

    @Override
    public void onAnimationEnd(){
        ((Animator)owner).start();
    }

    @Override
    public void run(final Canvas canvas){
        // Draws the children, as the view's own dispatchDraw does.
        NavigationView view = (NavigationView)owner;
        for(int i = 0; i < view.getChildCount(); i++){
            View child = view.getChildAt(i);
            // Saving and restoring around each translate keeps one child's offset from shifting
            // the next child.
            int saveCount = canvas.save();
            canvas.translate(child.getX(), child.getY());
            child.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void openRedPack(ChatMessage chatMessage, float rewardAmount, boolean isReward){
        ChatFragment fragment = (ChatFragment)owner;
        Intent intent = new Intent(fragment.requireContext(), RedPackDetailsActivity.class);
        intent.putExtra(RedPackDetailsActivity.CHAT_BALANCE, fragment.chatBalance);
        // The reward is passed as text, so 0.5f becomes "0.5", and the message is passed as its
        // Gson JSON.
        intent.putExtra(RedPackDetailsActivity.ASSET_VAL, String.valueOf(rewardAmount));
        intent.putExtra(RedPackDetailsActivity.AUTO_CONTENT, new Gson().toJson(chatMessage));
        fragment.startActivity(intent);
    }


}
