package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class FakeHomeAssistant2Binding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout llDuckOne;
    public final ImageView ivDuckOne;
    public final LinearLayout llDuckTwo;
    public final ImageView ivDuckTwo;
    public final LinearLayout llDuckThree;
    public final ImageView ivDuckThree;
    public final LinearLayout llDuckFour;
    public final ImageView ivDuckFour;
    public final LinearLayout llDuckFive;
    public final ImageView ivDuckFive;
    public final LinearLayout llDuckSix;
    public final ImageView ivDuckSix;

    private FakeHomeAssistant2Binding(LinearLayout rootView, LinearLayout llDuckOne, ImageView ivDuckOne,
            LinearLayout llDuckTwo, ImageView ivDuckTwo, LinearLayout llDuckThree, ImageView ivDuckThree,
            LinearLayout llDuckFour, ImageView ivDuckFour, LinearLayout llDuckFive, ImageView ivDuckFive,
            LinearLayout llDuckSix, ImageView ivDuckSix) {
        this.rootView = rootView;
        this.llDuckOne = llDuckOne; this.ivDuckOne = ivDuckOne; this.llDuckTwo = llDuckTwo; this.ivDuckTwo = ivDuckTwo;
        this.llDuckThree = llDuckThree; this.ivDuckThree = ivDuckThree; this.llDuckFour = llDuckFour;
        this.ivDuckFour = ivDuckFour; this.llDuckFive = llDuckFive; this.ivDuckFive = ivDuckFive;
        this.llDuckSix = llDuckSix; this.ivDuckSix = ivDuckSix;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FakeHomeAssistant2Binding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FakeHomeAssistant2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fake_home_assistant2, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FakeHomeAssistant2Binding bind(View rootView) {
        return new FakeHomeAssistant2Binding((LinearLayout) rootView,
                rootView.findViewById(R.id.ll_duck_one), rootView.findViewById(R.id.iv_duck_one),
                rootView.findViewById(R.id.ll_duck_two), rootView.findViewById(R.id.iv_duck_two),
                rootView.findViewById(R.id.ll_duck_three), rootView.findViewById(R.id.iv_duck_three),
                rootView.findViewById(R.id.ll_duck_four), rootView.findViewById(R.id.iv_duck_four),
                rootView.findViewById(R.id.ll_duck_five), rootView.findViewById(R.id.iv_duck_five),
                rootView.findViewById(R.id.ll_duck_six), rootView.findViewById(R.id.iv_duck_six));
    }
}
