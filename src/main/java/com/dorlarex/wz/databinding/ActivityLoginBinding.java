/*
 * Binds the login layout: the logo, the two agreement links, the selection image and the login
 * button, under a LinearLayout root. inflate produces the view tree and bind resolves every child
 * once, so callers work on these fields directly.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class ActivityLoginBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivLogo;
    public final TextView userPrivateUri;
    public final TextView privacyPolicyUri;
    public final ImageView ivSelect;
    public final TextView loginButton;

    private ActivityLoginBinding(LinearLayout rootView, ImageView ivLogo, TextView userPrivateUri,
            TextView privacyPolicyUri, ImageView ivSelect, TextView loginButton) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.userPrivateUri = userPrivateUri;
        this.privacyPolicyUri = privacyPolicyUri;
        this.ivSelect = ivSelect;
        this.loginButton = loginButton;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflation never attaches by itself. Adding the root to parent afterwards keeps one path for
     * both attach choices, and a null parent works only with attachToParent false.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // The cast assumes a LinearLayout root; each view is looked up by id in the order the
        // constructor takes them.
        return new ActivityLoginBinding((LinearLayout) rootView, rootView.findViewById(R.id.iv_logo),
                rootView.findViewById(R.id.user_private_uri), rootView.findViewById(R.id.privacy_policy_uri),
                rootView.findViewById(R.id.iv_select), rootView.findViewById(R.id.login_button));
    }
}
