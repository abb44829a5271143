/*
 * Binding for a page of four text views, goPrivacyPolicy, goUserAgreement, contactUs and goICP,
 * under a LinearLayout root. bind finds them once so callers act on the fields.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class FakeFragmentMe2Binding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView goPrivacyPolicy;
    public final TextView goUserAgreement;
    public final TextView contactUs;
    public final TextView goICP;

    private FakeFragmentMe2Binding(LinearLayout rootView, TextView goPrivacyPolicy, TextView goUserAgreement,
            TextView contactUs, TextView goICP) {
        this.rootView = rootView;
        this.goPrivacyPolicy = goPrivacyPolicy; this.goUserAgreement = goUserAgreement; this.contactUs = contactUs;
        this.goICP = goICP;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    /**
     * Convenience overload: no parent and no attach, so the XML layout params on the root are
     * ignored.
     */
    public static FakeFragmentMe2Binding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FakeFragmentMe2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fake_fragment_me2, parent, false);
        if (attachToParent) parent.addView(root);
        // Attachment happens after inflation, so parent must be present whenever attachToParent is
        // true.
        return bind(root);
    }

    public static FakeFragmentMe2Binding bind(View rootView) {
        // All four are TextViews, so nothing type-checks the id order against the constructor; a
        // missing id yields a null field.
        return new FakeFragmentMe2Binding((LinearLayout) rootView,
                rootView.findViewById(R.id.go_privacy_policy), rootView.findViewById(R.id.go_user_agreement),
                rootView.findViewById(R.id.contact_us), rootView.findViewById(R.id.goICP));
    }
}
