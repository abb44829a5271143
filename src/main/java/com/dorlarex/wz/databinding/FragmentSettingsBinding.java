package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.zhaoxulediandian.chat.R;

public final class FragmentSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView goUserAgreement;
    public final TextView goPrivacyPolicy;
    public final TextView contactUs;
    public final TextView updateApp;
    public final TextView logOut;

    private FragmentSettingsBinding(LinearLayout rootView, ImageView back, TextView goUserAgreement, TextView goPrivacyPolicy, TextView contactUs, TextView updateApp, TextView logOut) {
        this.rootView = rootView;
        this.back = back;
        this.goUserAgreement = goUserAgreement;
        this.goPrivacyPolicy = goPrivacyPolicy;
        this.contactUs = contactUs;
        this.updateApp = updateApp;
        this.logOut = logOut;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentSettingsBinding bind(View rootView) {
        return new FragmentSettingsBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.back),
                rootView.findViewById(R.id.go_user_agreement),
                rootView.findViewById(R.id.go_privacy_policy),
                rootView.findViewById(R.id.contact_us),
                rootView.findViewById(R.id.update_app),
                rootView.findViewById(R.id.log_out));
    }
}
