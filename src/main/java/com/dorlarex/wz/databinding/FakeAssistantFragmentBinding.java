/*
 * Binds the assistant fragment's layout: the month, day and weekday labels, a time-difference
 * label and the wish list, all under a LinearLayout root. bind resolves them once, so the fragment
 * fills the date texts and the list through these fields.
 */
package com.dorlarex.wz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zhaoxulediandian.chat.R;

public final class FakeAssistantFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView monthText;
    public final TextView dayText;
    public final TextView weekText;
    public final TextView timeDifference;
    public final RecyclerView rvWish;

    private FakeAssistantFragmentBinding(LinearLayout rootView, TextView monthText, TextView dayText,
            TextView weekText, TextView timeDifference, RecyclerView rvWish) {
        this.rootView = rootView;
        this.monthText = monthText; this.dayText = dayText; this.weekText = weekText;
        this.timeDifference = timeDifference; this.rvWish = rvWish;
    }

    @Override
    public LinearLayout getRoot() { return rootView; }

    public static FakeAssistantFragmentBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    /**
     * Inflation uses parent only for layout params and attaches by hand, so attachToParent true
     * with a null parent throws.
     */
    public static FakeAssistantFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fake_assistant_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FakeAssistantFragmentBinding bind(View rootView) {
        // Four text views come before the list, in constructor order. All share the TextView type,
        // so swapping two ids would compile and fill the wrong label.
        return new FakeAssistantFragmentBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.month_text), rootView.findViewById(R.id.day_text),
                rootView.findViewById(R.id.week_text), rootView.findViewById(R.id.time_difference),
                rootView.findViewById(R.id.rv_wish));
    }
}
