package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class FragmentContactUsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView wxCustomer;

    private FragmentContactUsBinding(LinearLayout rootView, ImageView back, TextView wxCustomer) {
        this.rootView = rootView;
        this.back = back;
        this.wxCustomer = wxCustomer;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FragmentContactUsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static FragmentContactUsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_contact_us, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentContactUsBinding bind(View rootView) {
        return new FragmentContactUsBinding((LinearLayout) rootView, rootView.findViewById(R.id.back),
                rootView.findViewById(R.id.wx_customer));
    }
}
