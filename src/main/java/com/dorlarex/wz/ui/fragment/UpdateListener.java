/*
 * Declares a single no-argument callback, onUpdate, for implementers to handle.
 */
package com.dorlarex.wz.ui.fragment;

public interface UpdateListener{
    void onUpdate();
}
