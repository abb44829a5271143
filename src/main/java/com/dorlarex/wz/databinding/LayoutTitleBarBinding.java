package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class LayoutTitleBarBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RelativeLayout titleBarView;

    private LayoutTitleBarBinding(RelativeLayout rootView, RelativeLayout titleBarView) {
        this.rootView = rootView;
        this.titleBarView = titleBarView;
    }

    @Override
    public RelativeLayout getRoot() { return rootView; }

    public static LayoutTitleBarBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static LayoutTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutTitleBarBinding bind(View rootView) {
        return new LayoutTitleBarBinding((RelativeLayout) rootView,
                (RelativeLayout) rootView);
    }
}
