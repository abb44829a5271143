/*
 * Declares a single no-argument callback, onClose, for implementers to handle.
 */
package com.dorlarex.wz.ui.fragment;

public interface CloseListener{
    void onClose();
}
