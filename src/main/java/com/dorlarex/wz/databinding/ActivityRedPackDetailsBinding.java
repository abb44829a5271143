/*
 * Typed access to the red-pack details layout: the back and avatar images, nickname, message,
 * amount, payout note, current-balance and balance labels, and the detail list, all under a
 * LinearLayout root. inflate builds the tree and bind resolves the nine children once. The private
 * constructor only copies them into final fields, so the binding never changes what it points at.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zhaoxulediandian.chat.R;

public final class ActivityRedPackDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final ImageView icAvatar;
    public final TextView tvNickname;
    public final TextView tvContent;
    public final TextView tvMoney;
    public final TextView tvForWxPayouts;
    public final TextView tvCurrentRedPackBalance;
    public final TextView tvBalance;
    public final RecyclerView redDetailsRecy;

    private ActivityRedPackDetailsBinding(LinearLayout rootView, ImageView back, ImageView icAvatar, TextView tvNickname, TextView tvContent, TextView tvMoney, TextView tvForWxPayouts, TextView tvCurrentRedPackBalance, TextView tvBalance, RecyclerView redDetailsRecy) {
        this.rootView = rootView;
        this.back = back;
        this.icAvatar = icAvatar;
        this.tvNickname = tvNickname;
        this.tvContent = tvContent;
        this.tvMoney = tvMoney;
        this.tvForWxPayouts = tvForWxPayouts;
        this.tvCurrentRedPackBalance = tvCurrentRedPackBalance;
        this.tvBalance = tvBalance;
        this.redDetailsRecy = redDetailsRecy;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    /**
     * Convenience overload with no parent and no attach, so the inflater ignores the root's own
     * layout params.
     */
    public static ActivityRedPackDetailsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityRedPackDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_red_pack_details, parent, false);
        // A null parent throws here when attachToParent is true, since inflation itself never
        // attached.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityRedPackDetailsBinding bind(View rootView) {
        // The arguments must follow the constructor's order: two image views, then six text views,
        // then the list. findViewById is generic and several views share a type, so a swap would
        // compile but bind the wrong view.
        return new ActivityRedPackDetailsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.back),
                rootView.findViewById(R.id.ic_avatar),
                rootView.findViewById(R.id.tv_nickname),
                rootView.findViewById(R.id.tv_content),
                rootView.findViewById(R.id.tv_money),
                rootView.findViewById(R.id.tv_for_wx_payouts),
                rootView.findViewById(R.id.tv_current_red_pack_balance),
                rootView.findViewById(R.id.tv_balance),
                rootView.findViewById(R.id.red_details_recy));
    }
}
