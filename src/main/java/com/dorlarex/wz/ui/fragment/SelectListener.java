/*
 * Declares a single no-argument callback, onSelect, for implementers to handle.
 */
package com.dorlarex.wz.ui.fragment;

public interface SelectListener{
    void onSelect();
}
