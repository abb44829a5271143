package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.zhaoxulediandian.chat.R;

public final class FragmentChatBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvChat;
    public final TextView settings;
    public final TextView withdrawHistory;
    public final TextView lottery;

    private FragmentChatBinding(LinearLayout rootView, RecyclerView rvChat, TextView settings, TextView withdrawHistory, TextView lottery) {
        this.rootView = rootView;
        this.rvChat = rvChat;
        this.settings = settings;
        this.withdrawHistory = withdrawHistory;
        this.lottery = lottery;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FragmentChatBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_chat, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentChatBinding bind(View rootView) {
        return new FragmentChatBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.rv_chat),
                rootView.findViewById(R.id.settings),
                rootView.findViewById(R.id.withdraw_history),
                rootView.findViewById(R.id.lottery));
    }
}
