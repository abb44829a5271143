/*
 * References for the red-pack animation layout: the balance and amount labels, the red-pack image
 * and a FrameLayout content area, under a LinearLayout root. Both inflate paths funnel into bind,
 * which fetches each child by id once. The animation code then works on fixed references.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.zhaoxulediandian.chat.R;

public final class ActivityRedPackAnimationBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvBalance;
    public final ImageView ivRedPack;
    public final TextView tvMoney;
    public final FrameLayout flContent;

    private ActivityRedPackAnimationBinding(LinearLayout rootView, TextView tvBalance, ImageView ivRedPack, TextView tvMoney, FrameLayout flContent) {
        this.rootView = rootView;
        this.tvBalance = tvBalance;
        this.ivRedPack = ivRedPack;
        this.tvMoney = tvMoney;
        this.flContent = flContent;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static ActivityRedPackAnimationBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflates with attaching off and then adds the root by hand; a given parent only shapes the
     * root's layout params.
     */
    public static ActivityRedPackAnimationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_red_pack_animation, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityRedPackAnimationBinding bind(View rootView) {
        // The lookups follow the constructor's argument order. A missing id leaves that field
        // null, and a root that is not a LinearLayout fails the cast.
        return new ActivityRedPackAnimationBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tv_balance),
                rootView.findViewById(R.id.iv_red_pack),
                rootView.findViewById(R.id.tv_money),
                rootView.findViewById(R.id.fl_content));
    }
}
