/*
 * Same full-screen, centered, dimmed popup setup as the ad variant, but with no ad. The
 * constructor inflates the subclass's layout, sizes the window to screen height, and disables
 * closing by outside tap or back press. show() opens it with the shared show and dismiss
 * animations.
 */
package com.dorlarex.wz.ui.dialog.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import com.zhaoxulediandian.chat.R;

import anim.PopupAnimations;

import razerdp.basepopup.BasePopupWindow;

import common.ScreenUtils;

public abstract class BasePopup extends BasePopupWindow {
    public Activity mActivity;

    public BasePopup(Activity activity) {
        super(activity);
        mActivity = activity;
        // getLayoutId is called during the base constructor, so subclass fields are not yet set.
        setContentView(View.inflate(mActivity, getLayoutId(), null));
        setHeight(ScreenUtils.getScreenHeight());
        setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_cb000000));
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);// 设置点击外部位置，弹出框是否消失，传递false为不消失

        setBackPressEnable(false);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return PopupAnimations.createShowAnimation();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return PopupAnimations.createDismissAnimation();
    }

    /**
     * 返回资源布局id
     */
    public abstract int getLayoutId();

    public void show() {
        showPopupWindow();
    }
}
