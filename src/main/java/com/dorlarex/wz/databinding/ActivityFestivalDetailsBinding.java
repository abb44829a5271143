/*
 * Wraps the festival-details layout: its LinearLayout root plus the back image, title, progress
 * bar and the text view for the festival body. The views are found once in bind and kept in final
 * fields for as long as the binding lives.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class ActivityFestivalDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView backImg;
    public final TextView title;
    public final ProgressBar progressBar;
    public final TextView festivalText;

    private ActivityFestivalDetailsBinding(LinearLayout rootView, ImageView backImg, TextView title,
            ProgressBar progressBar, TextView festivalText) {
        this.rootView = rootView;
        this.backImg = backImg; this.title = title; this.progressBar = progressBar; this.festivalText = festivalText;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    /**
     * With no parent, the root's own layout params in the XML have nothing to resolve against, so
     * the inflater drops them.
     */
    public static ActivityFestivalDetailsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityFestivalDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_festival_details, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityFestivalDetailsBinding bind(View rootView) {
        // Each findViewById runs once here; a layout without one of these ids yields a null field,
        // not an exception.
        return new ActivityFestivalDetailsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.back_img), rootView.findViewById(R.id.title),
                rootView.findViewById(R.id.progress_bar), rootView.findViewById(R.id.festival_text));
    }
}
