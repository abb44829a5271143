/*
 * Feeds a chat-style RecyclerView where each ChatMessage's type picks one of five row layouts:
 * regular text, user custom text, a video red envelope, a no-video red envelope, and a feed ad.
 * setFirstList replaces the whole list and jumps to the end. setList appends one active message,
 * deactivates the previously appended envelope, and trims old rows once the list passes 150.
 * Opening a video envelope runs a rewarded ad and reports the reward through
 * OnItemOpenClickListener. Opening a no-video envelope calls the listener directly, and either way
 * the row switches to its collected look a second later. Both list setters scroll through the
 * RecyclerView captured in onAttachedToRecyclerView.
 */
package com.dorlarex.wz.ui.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dorlarex.wz.ui.viewmodels.UserViewModel;
import com.dorlarex.wz.utils.KeywordUtils;
import com.dorlarex.wz.utils.chat.enums.MsgTypeEnum;
import com.zhaoxulediandian.chat.R;

import ad.FeedAdManager;
import ad.FeedAdManager2;
import ad.RewardAdManager;

import analytics.AdEventLogger;
import analytics.AdScenes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import model.ChatMessage;

import common.ToastUtil;

public class ChatInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = "ChatInfoAdapter";
    /**
     * 用户自定义
     */
    private static final int USER_CUSTOM_MESSAGES = 0;
    /**
     * 普通文案
     */
    private static final int TYPE_REGULAR_MESSAGES = 1;
    /**
     * 无广告红包
     */
    private static final int TYPE_NO_ADVERTISING_RED_ENVELOPE = 2;
    /**
     * 激励视频红包
     */
    private static final int TYPE_INCENTIVE_RED_ENVELOPE = 3;
    /**
     * 信息流广告
     */
    private static final int TYPE_INFO_FLOW_ADVERTISING = 4;
    /**
     * Sent as the "item" property of every red_pack_click tracking event; it stays 0 until
     * setIntSource is called.
     */
    private int mReportIntSource = 0;
    private OnItemOpenClickListener mOnItemOpenClickListener;

    private Context mContext;
    /**
     * setFirstList stores the caller's list itself, so later appends and trims in setList change
     * that same list object.
     */
    private List<ChatMessage> mList = new ArrayList<>();
    //现在显示红包
    private ChatMessage redpack = null;
    private UserViewModel mUserViewModel;
    /**
     * Assigned in onAttachedToRecyclerView and used directly by setFirstList and setList, so those
     * setters must only run after the adapter is attached.
     */
    private RecyclerView recyclerView;

    public ChatInfoAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemOpenClickListener(OnItemOpenClickListener onItemOpenClickListener) {
        mOnItemOpenClickListener = onItemOpenClickListener;
    }

    public void setUserViewModel(UserViewModel userViewModel) {
        this.mUserViewModel = userViewModel;
    }

    @Override
    public int getItemCount() {
        // mList starts non-null, but setFirstList stores whatever list it is given, hence the null
        // guard.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the message's enum to the int view type that onCreateViewHolder switches on; any
        // enum value not listed falls back to a regular text row.
        MsgTypeEnum msgTypeEnum = mList.get(position).type;
        if (msgTypeEnum == MsgTypeEnum.USER_CUSTOM_MESSAGES) {
            return USER_CUSTOM_MESSAGES;
        } else if (msgTypeEnum == MsgTypeEnum.REGULAR_MESSAGES) {
            return TYPE_REGULAR_MESSAGES;
        } else if (msgTypeEnum == MsgTypeEnum.NO_ADVERTISING_RED_ENVELOPE) {
            return TYPE_NO_ADVERTISING_RED_ENVELOPE;
        } else if (msgTypeEnum == MsgTypeEnum.INCENTIVE_RED_ENVELOPE) {
            return TYPE_INCENTIVE_RED_ENVELOPE;
        } else if (msgTypeEnum == MsgTypeEnum.INFO_FLOW_ADVERTISING) {
            return TYPE_INFO_FLOW_ADVERTISING;
        } else {
            return TYPE_REGULAR_MESSAGES;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the list setters can post scroll calls to this RecyclerView.
        this.recyclerView = recyclerView;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ChatMessage message = mList.get(position);
        if (message != null) {
            // Dispatches on the holder class rather than the view type. This works because
            // onCreateViewHolder builds exactly one holder class per view type.
            if (viewHolder instanceof UserCopyWritingViewHolder) {
                UserCopyWritingViewHolder holder = (UserCopyWritingViewHolder) viewHolder;
                holder.tvNickname.setText(message.nickname);
                ToastUtil.loadImage(mContext, message.avatar, holder.ivAvatar);
                holder.tvContent.setText(message.content);
            } else if (viewHolder instanceof CopyWritingViewHolder) {
                CopyWritingViewHolder holder = (CopyWritingViewHolder) viewHolder;
                holder.tvNickname.setText(message.nickname);
                ToastUtil.loadImage(mContext, message.avatar, holder.ivAvatar);
                holder.tvContent.setText(message.content);
            } else if (viewHolder instanceof RedPackViewHolder) {
                RedPackViewHolder holder = (RedPackViewHolder) viewHolder;
                // Holders are recycled, so both states are set explicitly. Active envelopes get
                // the closed background, the open button, the looping GIF and the tip animation,
                // while inactive ones get the collected look.
                if (message.active){
                    holder.llRedPack.setBackground(mContext.getDrawable(R.mipmap.item_red_pack_img));
                    holder.ivOpen.setVisibility(View.VISIBLE);
                    holder.ivOpenAnimation.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                        .asGif()
                        .load(R.mipmap.item_open_animation)
                        .into(holder.ivOpenAnimation);
                    setTipAnim(holder.ivTipAnim);
                }else {
                    showCollectedRedPack(viewHolder);
                }
                holder.tvNickname.setText(message.nickname);
                ToastUtil.loadImage(mContext, message.avatar, holder.ivAvatar);
                holder.tvContent.setText(message.content);
                // Click order: track the click, try the rewarded video, mark the message inactive
                // so later binds show it as collected, then switch this holder to the collected
                // look after one second. The message becomes inactive whether or not startVideoAd
                // finds an ad ready.
                holder.ivOpen.setOnClickListener((view) -> {
                    itemTrackEvent();
                    startVideoAd(mContext, message);
                    message.active = false;
                    holder.llRedPack.postDelayed(() -> showCollectedRedPack(viewHolder), 1000);
                });
            } else if (viewHolder instanceof RedPackNoVideoViewHolder) {
                RedPackNoVideoViewHolder holder = (RedPackNoVideoViewHolder) viewHolder;
                if(message.active){
                    holder.llRedPack.setBackground(mContext.getDrawable(R.mipmap.item_red_pack_img));
                    holder.ivOpen.setVisibility(View.VISIBLE);
                    holder.ivOpenAnimation.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                        .asGif()
                        .load(R.mipmap.item_open_animation)
                        .into(holder.ivOpenAnimation);
                    setTipAnim(holder.ivTipAnim);
                }else {
                    showCollectedNoVideoRedPack(viewHolder);
                }
                holder.tvNickname.setText(message.nickname);
                ToastUtil.loadImage(mContext, message.avatar, holder.ivAvatar);
                holder.tvContent.setText(message.content);
                // Nothing happens unless a listener is set. With a listener, it receives the
                // message with amount 0 and isReward false, and the row turns collected after one
                // second.
                holder.ivOpen.setOnClickListener((view) -> {
                    if (mOnItemOpenClickListener != null) {
                        mOnItemOpenClickListener.openRedPack(message, 0, false);
                        message.active = false;
                        holder.llRedPack.postDelayed(() -> showCollectedNoVideoRedPack(viewHolder), 1000);
                    }
                });
            } else if (viewHolder instanceof AdNativeViewHolder) {
                // Creates the shared FeedAdManager on first use before asking it for an ad;
                // mContext must be an Activity for the casts here.
                if (FeedAdManager.instance == null) {
                    FeedAdManager.instance = new FeedAdManager();
                }
                TTFeedAd feedAd = FeedAdManager.instance.getFeedAd((Activity) mContext);
                // When getFeedAd returns null, the holder is left as it was.
                if (feedAd != null) {
                    Log.d(TAG, "onBindViewHolder: feedAd.getImageMode() = " + feedAd.getImageMode());
                    // Ads reporting any of these three image modes are destroyed and their
                    // container hidden instead of rendered; every other mode is rendered as an
                    // express ad into flContent.
                    if (feedAd.getImageMode() == 16
                            || feedAd.getImageMode() == 2
                            || feedAd.getImageMode() == 166
                    ) {
                        feedAd.destroy();
                        ((AdNativeViewHolder) viewHolder).flContent.setVisibility(View.GONE);
                    } else {
                        AdNativeViewHolder holder = (AdNativeViewHolder) viewHolder;
                        holder.tvNickname.setText(message.nickname);
                        ToastUtil.loadImage(mContext, message.avatar, holder.ivAvatar);
                        // The shared FeedAdManager2 receives the current UserViewModel right
                        // before rendering, so setUserViewModel needs to have been called before
                        // ad rows bind.
                        FeedAdManager2.getInstance().userViewModel = mUserViewModel;
                        FeedAdManager2.getInstance().renderExpressAd((Activity) mContext, holder.flContent, feedAd, 1);
                    }
                }
            }
        }
    }

    /**
     * Collected look for a video envelope: the collected background, the open button and GIF made
     * INVISIBLE so they still take space, and the tip animation stopped and hidden. The holder
     * must be a RedPackViewHolder, or the cast throws.
     */
    private void showCollectedRedPack(RecyclerView.ViewHolder holder) {
        RedPackViewHolder redPackHolder = (RedPackViewHolder) holder;
        redPackHolder.llRedPack.setBackground(mContext.getDrawable(R.mipmap.item_red_pack_collected_img));
        redPackHolder.ivOpen.setVisibility(View.INVISIBLE);
        redPackHolder.ivOpenAnimation.setVisibility(View.INVISIBLE);
        cancelTipAnim(redPackHolder.ivTipAnim);
    }

    /**
     * Same collected look as showCollectedRedPack, applied to the no-video holder type.
     */
    private void showCollectedNoVideoRedPack(RecyclerView.ViewHolder holder) {
        RedPackNoVideoViewHolder noVideoHolder = (RedPackNoVideoViewHolder) holder;
        noVideoHolder.llRedPack.setBackground(mContext.getDrawable(R.mipmap.item_red_pack_collected_img));
        noVideoHolder.ivOpen.setVisibility(View.INVISIBLE);
        noVideoHolder.ivOpenAnimation.setVisibility(View.INVISIBLE);
        cancelTipAnim(noVideoHolder.ivTipAnim);
    }

    /**
     * Logs red_pack_click with the current source value; a JSONException while building the
     * properties is rethrown as a RuntimeException.
     */
    private void itemTrackEvent() {
        //埋点
        try {
            JSONObject properties = new JSONObject();
            properties.put("item", mReportIntSource);
            AdEventLogger.track("red_pack_click", properties);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Sets the value itemTrackEvent reports; clicks before this call report 0.
     */
    public void setIntSource(int intSource) {
        mReportIntSource = intSource;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates one layout per view type without attaching it to the parent, since RecyclerView
        // attaches rows itself. Only the video envelope holder needs the Context, to format its
        // prompt text.
        View view = null;
        if (viewType == USER_CUSTOM_MESSAGES) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_user_ordinary_copywriting_type, viewGroup, false);
            return new UserCopyWritingViewHolder(view);
        } else if (viewType == TYPE_REGULAR_MESSAGES) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_ordinary_copywriting_type, viewGroup, false);
            return new CopyWritingViewHolder(view);
        } else if (viewType == TYPE_NO_ADVERTISING_RED_ENVELOPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_red_pack_type_no_video, viewGroup, false);
            return new RedPackNoVideoViewHolder(view);
        } else if (viewType == TYPE_INCENTIVE_RED_ENVELOPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_red_pack_type, viewGroup, false);
            return new RedPackViewHolder(view, mContext);
        } else if (viewType == TYPE_INFO_FLOW_ADVERTISING) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_ad_info_type, viewGroup, false);
            return new AdNativeViewHolder(view);
        }
        return null;
    }

    /**
     * 取消提示动画
     */
    private void cancelTipAnim(View view) {
        // Hides the tip view and stops the animator that startTipAnimation stored in its tag; the
        // instanceof check makes this do nothing when no animator was started.
        view.setVisibility(View.GONE);
        // 取消动画
        Object animator = view.getTag();
        if (animator instanceof ObjectAnimator) {
            ((ObjectAnimator) animator).cancel();
        }
    }


    /**
     * Redraws every row, then posts the jump to the last row so it runs after layout has seen the
     * new item count.
     */
    public void setFirstList(List<ChatMessage> messages) {
        mList = messages;
        notifyDataSetChanged();
        recyclerView.post(this::scrollToLastItem);
    }

    private void scrollToLastItem() {
        // Jumps to the newest row without animation.
        recyclerView.scrollToPosition(mList.size() - 1);
    }

    /**
     * If the list is dragging or settling, this call does nothing and nothing retries it, so the
     * newest row is only brought into view when the list was idle.
     */
    private void smoothScrollToLastItem() {
        // 仅仅当处于空闲状态才会滚动
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.smoothScrollToPosition(mList.size() - 1);
        }
    }

    public void setList(ChatMessage message) {
        //设置当前的为最新的
        message.active = true;
        mList.add(message);
        notifyItemInserted(mList.size() - 1);
        // Only envelope messages replace the tracked envelope; text and ad rows leave it
        // unchanged.
        if (message.type == MsgTypeEnum.INCENTIVE_RED_ENVELOPE
            || message.type == MsgTypeEnum.NO_ADVERTISING_RED_ENVELOPE) {
            // The old envelope's index is looked up at this point, because trims since it was
            // added shift positions.
            if(redpack != null){redpack.active = false;notifyItemChanged(mList.indexOf(redpack));}
            redpack = message;
        }
        // Once the list exceeds 150 rows, the oldest rows are dropped so 100 remain. For example,
        // the 151st append gives size 151 and removeCount 51, so rows 0 to 50 are cleared, leaving
        // 100.
        int threshold = 150;
        int offset = 100;
        if (mList.size() > threshold) {
            int removeCount = mList.size() - offset;
            // subList(0, n).clear() removes the range in place on the backing list, and the
            // removal is notified as a single range.
            mList.subList(0, removeCount).clear();
            notifyItemRangeRemoved(0, removeCount);
        }
        // Posted so the scroll runs after the insert and any removal have been laid out.
        recyclerView.post(this::smoothScrollToLastItem);
    }

    private void setTipAnim(View ivTipAnim) {
        // The animation is deferred with post because its path uses the view's width and height,
        // which are 0 before layout.
        ivTipAnim.setVisibility(View.VISIBLE);
        // 监听 View 是否有宽高
        ivTipAnim.post(() -> {
            // 以这个 View 为原点，向左上方做无限循环的幅度移动动画
            startTipAnimation(ivTipAnim);
        });
    }

    /**
     * Moves the view in a straight line from its rest position toward the upper left, by 30% of
     * its width and 50% of its height, taking 500 ms each way and reversing forever. For example,
     * a 40x60 px view travels to (-12, -30) and back. The animator is stored in the view's tag so
     * cancelTipAnim can stop it.
     */
    private static void startTipAnimation(View v) {
        // A rebound or reused row may still run the animator it started before.
        if (v.getTag() instanceof ObjectAnimator) {
            ((ObjectAnimator) v.getTag()).cancel();
        }
        Path path = new Path();
        path.lineTo(-v.getWidth() * 0.3f, -v.getHeight() * 0.5f);
        // ofFloat with a Path drives translationX from the path's x coordinate and translationY
        // from its y.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationX", "translationY", path);
        objectAnimator.setDuration(TimeUnit.MILLISECONDS.toMillis(500));
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();
        v.setTag(objectAnimator);
    }

    /**
     * Shows a rewarded video only when the manager reports an ad ready for this Activity;
     * otherwise nothing is shown and the listener is never called. On reward, the amount is
     * reported to the UserViewModel and passed to the listener with isReward true. onNotRewarded
     * does nothing.
     */
    private void startVideoAd(Context context, ChatMessage chatMessage) {
        RewardAdManager rewardAdManager = RewardAdManager.getInstance();
        if (rewardAdManager.checkAdReady((Activity) context)) {
            rewardAdManager.userViewModel = mUserViewModel;
            rewardAdManager.showRewardAd(AdScenes.REWARD_VIDEO, (Activity) context, new RewardAdManager.RewardCallback() {
                @Override
                public void onRewarded(float tips) {
                    // mUserViewModel is used without a null check here.
                    mUserViewModel.taskReport("UserTitle", tips);
                    if (mOnItemOpenClickListener != null) {
                        mOnItemOpenClickListener.openRedPack(chatMessage, tips, true);
                    }
                }

                @Override
                public void onNotRewarded() {
                }
            });
        }
    }

    /**
     * Holder for the video envelope row. Besides caching its views, the constructor fills the
     * look_video_red_pack prompt once per holder with a keyword read from KeywordUtils.
     */
    public static class RedPackViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvNickname;
        public TextView tvContent;
        public ImageView ivOpen;
        public ImageView ivOpenAnimation;
        public LinearLayout llRedPack;
        public ImageView ivTipAnim;

        public RedPackViewHolder(@NonNull View view, Context context) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvContent = view.findViewById(R.id.tv_content);
            ivOpen = view.findViewById(R.id.iv_open);
            ivOpenAnimation = view.findViewById(R.id.iv_open_animation);
            llRedPack = view.findViewById(R.id.ll_red_pack);
            ivTipAnim = view.findViewById(R.id.iv_tip_animation);
            TextView lookVideo = view.findViewById(R.id.tv_look_video);
            lookVideo.setText(context.getString(R.string.look_video_red_pack, KeywordUtils.getKeyword(KeywordUtils.ConfigKey.RED_PACK_KEY_WORD.key())));
        }
    }

    /**
     * Same views as RedPackViewHolder but without the video prompt, used for envelopes that open
     * without an ad.
     */
    public static class RedPackNoVideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvNickname;
        public TextView tvContent;
        public ImageView ivOpen;
        public ImageView ivOpenAnimation;
        public LinearLayout llRedPack;
        public ImageView ivTipAnim;

        public RedPackNoVideoViewHolder(@NonNull View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvContent = view.findViewById(R.id.tv_content);
            ivOpen = view.findViewById(R.id.iv_open);
            ivOpenAnimation = view.findViewById(R.id.iv_open_animation);
            llRedPack = view.findViewById(R.id.ll_red_pack);
            ivTipAnim = view.findViewById(R.id.iv_tip_animation);
        }
    }

    /**
     * Holder for regular text rows: avatar, nickname and content.
     */
    public static class CopyWritingViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvNickname;
        public TextView tvContent;

        public CopyWritingViewHolder(@NonNull View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Same three views as CopyWritingViewHolder, bound to the user custom message layout.
     */
    public static class UserCopyWritingViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvNickname;
        public TextView tvContent;

        public UserCopyWritingViewHolder(@NonNull View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holder for feed-ad rows; flContent is the container the express ad is rendered into, or
     * which is hidden for the excluded image modes.
     */
    public static class AdNativeViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvNickname;
        public FrameLayout flContent;

        public AdNativeViewHolder(@NonNull View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvNickname = view.findViewById(R.id.tv_nickname);
            flContent = view.findViewById(R.id.fl_content);
        }
    }

    /**
     * rewardAmount carries the video reward with isReward true, or 0 with isReward false for
     * no-video envelopes.
     */
    public interface OnItemOpenClickListener {
        void openRedPack(ChatMessage chatMessage, float rewardAmount, boolean isReward);
    }
}
