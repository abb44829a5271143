package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.zhaoxulediandian.chat.R;

public final class WithdrawItemsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvAmount;
    public final TextView tvMethod;
    public final TextView tvState;
    public final TextView tvCreateTime;

    private WithdrawItemsBinding(LinearLayout rootView, TextView tvAmount, TextView tvMethod, TextView tvState, TextView tvCreateTime) {
        this.rootView = rootView;
        this.tvAmount = tvAmount;
        this.tvMethod = tvMethod;
        this.tvState = tvState;
        this.tvCreateTime = tvCreateTime;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static WithdrawItemsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static WithdrawItemsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.withdraw_items, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static WithdrawItemsBinding bind(View rootView) {
        return new WithdrawItemsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tv_amount),
                rootView.findViewById(R.id.tv_method),
                rootView.findViewById(R.id.tv_state),
                rootView.findViewById(R.id.tv_create_time));
    }
}
