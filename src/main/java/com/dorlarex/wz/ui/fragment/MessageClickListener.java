/*
 * Every click, on any view, shows the same fixed toast message.
 */
package com.dorlarex.wz.ui.fragment;

import android.view.View;

import common.ToastUtil;

public final class MessageClickListener implements View.OnClickListener{

    @Override
    public final void onClick(final View view){
        ToastUtil.show("明日在来吧");
    }
}
