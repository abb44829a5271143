/*
 * Full-screen, centered popup with a dimmed background that inflates the layout a subclass names
 * and, when a feed ad can be fetched, renders that ad into the layout's adContainer view. The
 * constructor does all setup and fetches the ad once. onDismiss destroys that same ad and hides
 * its container.
 */
package com.dorlarex.wz.ui.dialog.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dorlarex.wz.ui.viewmodels.UserViewModel;
import com.zhaoxulediandian.chat.R;

import ad.FeedAdManager;
import ad.FeedAdManager2;

import anim.PopupAnimations;

import razerdp.basepopup.BasePopupWindow;

import common.ScreenUtils;

/**
 * 带广告的弹窗
 */
public abstract class BaseAdPopup extends BasePopupWindow {
    public Activity mActivity;
    private final TTFeedAd mTTFeedAd;
    private final FrameLayout mAdContainer;

    public BaseAdPopup(Activity activity) {
        super(activity);
        mActivity = activity;
        // getLayoutId runs here, inside the base constructor, before any subclass field is
        // assigned, so it must not depend on subclass state.
        setContentView(View.inflate(mActivity, getLayoutId(), null));
        setHeight(ScreenUtils.getScreenHeight());
        setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_cb000000));
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);// 设置点击外部位置，弹出框是否消失，传递false为不消失

        // Back presses and outside taps are both ignored, so the popup stays open until code
        // dismisses it.
        setBackPressEnable(false);
        //广告插件
        mAdContainer = findViewById(R.id.adContainer);
        // The layout must contain a view with id adContainer. Its height is fixed at 32.1% of
        // screen height, so 2400 px gives (int) 770.4 = 770.
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.321f);
        mAdContainer.setLayoutParams(layoutParams);
        // The shared FeedAdManager is created on first use.
        if (FeedAdManager.instance == null) {
            FeedAdManager.instance = new FeedAdManager();
        }
        mTTFeedAd = FeedAdManager.instance.getFeedAd(mActivity);
        // The shown ad reports its ecpm through the activity's UserViewModel, handed over first.
        if (mTTFeedAd != null) {
            FeedAdManager2.getInstance().userViewModel = new ViewModelProvider((ViewModelStoreOwner) mActivity).get(UserViewModel.class);
            FeedAdManager2.getInstance().renderExpressAd(mActivity, mAdContainer, mTTFeedAd, 1);
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        return PopupAnimations.createShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return PopupAnimations.createDismissAnimation();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Both steps are skipped when no ad was fetched, since nothing was rendered.
        if (mTTFeedAd != null) {
            mTTFeedAd.destroy();
            mAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 返回资源布局id
     */
    public abstract int getLayoutId();

    public void show() {
        showPopupWindow();
    }
}
