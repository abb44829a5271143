/*
 * Binding for the welcome screen: a FrameLayout root and the LinearLayout with id welcomeView
 * inside it, found once in bind.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class ActivityWelcomeBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LinearLayout welcomeView;

    private ActivityWelcomeBinding(FrameLayout rootView, LinearLayout welcomeView) {
        this.rootView = rootView;
        this.welcomeView = welcomeView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityWelcomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches; because the root is added afterwards, a null parent is allowed
     * only with attachToParent false.
     */
    public static ActivityWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityWelcomeBinding bind(View rootView) {
        // The root cast and the child's type are fixed here. A root that is not a FrameLayout
        // throws, and a missing welcomeView id leaves the field null.
        return new ActivityWelcomeBinding((FrameLayout) rootView, rootView.findViewById(R.id.welcomeView));
    }
}
