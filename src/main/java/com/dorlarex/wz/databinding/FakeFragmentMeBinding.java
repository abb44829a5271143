package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class FakeFragmentMeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivLogo;
    public final TextView tvVersion;
    public final TextView goPrivacyPolicy;
    public final TextView goUserAgreement;
    public final TextView contactUs;

    private FakeFragmentMeBinding(LinearLayout rootView, ImageView ivLogo, TextView tvVersion,
            TextView goPrivacyPolicy, TextView goUserAgreement, TextView contactUs) {
        this.rootView = rootView;
        this.ivLogo = ivLogo; this.tvVersion = tvVersion; this.goPrivacyPolicy = goPrivacyPolicy;
        this.goUserAgreement = goUserAgreement; this.contactUs = contactUs;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FakeFragmentMeBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FakeFragmentMeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fake_fragment_me, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FakeFragmentMeBinding bind(View rootView) {
        return new FakeFragmentMeBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.iv_logo), rootView.findViewById(R.id.tv_version),
                rootView.findViewById(R.id.go_privacy_policy), rootView.findViewById(R.id.go_user_agreement),
                rootView.findViewById(R.id.contact_us));
    }
}
