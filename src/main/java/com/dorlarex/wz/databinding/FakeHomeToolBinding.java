package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class FakeHomeToolBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvCurrentType;
    public final ProgressBar progressBar;
    public final RecyclerView rvFestival;

    private FakeHomeToolBinding(LinearLayout rootView, TextView tvCurrentType, ProgressBar progressBar,
            RecyclerView rvFestival) {
        this.rootView = rootView;
        this.tvCurrentType = tvCurrentType; this.progressBar = progressBar; this.rvFestival = rvFestival;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FakeHomeToolBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FakeHomeToolBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fake_home_tool, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FakeHomeToolBinding bind(View rootView) {
        return new FakeHomeToolBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tv_current_type), rootView.findViewById(R.id.progress_bar),
                rootView.findViewById(R.id.rv_festival));
    }
}
