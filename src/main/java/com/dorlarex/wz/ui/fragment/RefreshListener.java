/*
 * Declares a single no-argument callback, onRefresh, for implementers to handle.
 */
package com.dorlarex.wz.ui.fragment;

public interface RefreshListener{
    void onRefresh();
}
