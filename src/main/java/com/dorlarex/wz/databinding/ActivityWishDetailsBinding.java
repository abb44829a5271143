/*
 * Holds the wish-details layout's back image, title, progress bar and list under a LinearLayout
 * root. The list field is named rvFestival because it binds the rv_festival id, the same id the
 * blessings-pedia binding uses.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class ActivityWishDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView backImg;
    public final TextView title;
    public final ProgressBar progressBar;
    public final RecyclerView rvFestival;

    private ActivityWishDetailsBinding(LinearLayout rootView, ImageView backImg, TextView title,
            ProgressBar progressBar, RecyclerView rvFestival) {
        this.rootView = rootView;
        this.backImg = backImg; this.title = title; this.progressBar = progressBar; this.rvFestival = rvFestival;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    /**
     * No parent and no attach, so the root's layout params from the XML are not applied.
     */
    public static ActivityWishDetailsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ActivityWishDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_wish_details, parent, false);
        // parent must be non-null here whenever attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityWishDetailsBinding bind(View rootView) {
        // Each child is looked up once; a missing id gives a null field, and a root of another
        // type fails the cast.
        return new ActivityWishDetailsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.back_img), rootView.findViewById(R.id.title),
                rootView.findViewById(R.id.progress_bar), rootView.findViewById(R.id.rv_festival));
    }
}
