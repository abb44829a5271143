/*
 * Binding for the lucky-page layout with its close image and the weepstakes button; bind resolves
 * both children from the LinearLayout root once.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class ActivityLuckyPageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivClose;
    public final Button weepstakes;

    private ActivityLuckyPageBinding(LinearLayout rootView, ImageView ivClose, Button weepstakes) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.weepstakes = weepstakes;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent and no attach: the root gets no parent, and its own XML layout params are not
     * applied.
     */
    public static ActivityLuckyPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLuckyPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_lucky_page, parent, false);
        // Attaching here rather than in inflate means parent must be non-null whenever
        // attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityLuckyPageBinding bind(View rootView) {
        // A root of any other type makes the cast throw ClassCastException; missing ids give null
        // fields.
        return new ActivityLuckyPageBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iv_close), rootView.findViewById(R.id.weepstakes));
    }
}
