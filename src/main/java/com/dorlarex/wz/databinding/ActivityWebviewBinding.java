/*
 * Binds the web view screen's LinearLayout root and the nested title bar. The title bar gets its
 * own LayoutTitleBarBinding, built from the included view.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class ActivityWebviewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LayoutTitleBarBinding titleBarView;

    private ActivityWebviewBinding(LinearLayout rootView, LayoutTitleBarBinding titleBarView) {
        this.rootView = rootView;
        this.titleBarView = titleBarView;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_webview, parent, false);
        // Attaching after inflation means a null parent is accepted only with attachToParent
        // false.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityWebviewBinding bind(View rootView) {
        // The included title bar is found by its include id and passed to
        // LayoutTitleBarBinding.bind, which treats it as its root. A missing id passes null into
        // that bind.
        return new ActivityWebviewBinding((LinearLayout) rootView,
                LayoutTitleBarBinding.bind(rootView.findViewById(R.id.title_bar_view)));
    }
}
