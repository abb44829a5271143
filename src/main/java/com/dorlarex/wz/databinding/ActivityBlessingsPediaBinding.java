/*
 * Holds typed references to the blessings-pedia layout's root and its back image, type label,
 * progress bar and list. Both inflate overloads end in bind, which looks up each child by id once.
 * Callers then reach the views through the fields without further lookups.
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

public final class ActivityBlessingsPediaBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView backImg;
    public final TextView tvCurrentType;
    public final ProgressBar progressBar;
    public final RecyclerView rvFestival;

    private ActivityBlessingsPediaBinding(LinearLayout rootView, ImageView backImg, TextView tvCurrentType,
            ProgressBar progressBar, RecyclerView rvFestival) {
        this.rootView = rootView;
        this.backImg = backImg; this.tvCurrentType = tvCurrentType; this.progressBar = progressBar;
        this.rvFestival = rvFestival;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static ActivityBlessingsPediaBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * The parent only supplies layout params during inflation, and attaching is done afterwards by
     * hand. Passing attachToParent true with a null parent therefore throws.
     */
    public static ActivityBlessingsPediaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_blessings_pedia, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityBlessingsPediaBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast throws; a missing id leaves its field null
        // rather than failing.
        return new ActivityBlessingsPediaBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.back_img), rootView.findViewById(R.id.tv_current_type),
                rootView.findViewById(R.id.progress_bar), rootView.findViewById(R.id.rv_festival));
    }
}
