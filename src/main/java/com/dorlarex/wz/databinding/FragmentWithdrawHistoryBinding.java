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

public final class FragmentWithdrawHistoryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView title;
    public final TextView tvNoItem;
    public final RecyclerView rvWithdrawList;

    private FragmentWithdrawHistoryBinding(LinearLayout rootView, ImageView back, TextView title, TextView tvNoItem, RecyclerView rvWithdrawList) {
        this.rootView = rootView;
        this.back = back;
        this.title = title;
        this.tvNoItem = tvNoItem;
        this.rvWithdrawList = rvWithdrawList;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FragmentWithdrawHistoryBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentWithdrawHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_withdraw_history, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentWithdrawHistoryBinding bind(View rootView) {
        return new FragmentWithdrawHistoryBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.back),
                rootView.findViewById(R.id.title),
                rootView.findViewById(R.id.tv_no_item),
                rootView.findViewById(R.id.rv_withdraw_list));
    }
}
