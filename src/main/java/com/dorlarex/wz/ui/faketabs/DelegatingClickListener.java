/*
 * Click listener that routes each click by kind. Kind 0 calls the wishes holder's
 * dispatchWishClick with firstArg as the adapter and secondArg as the item. Any other kind calls
 * ChatFragment.onBindingClick with firstArg as the binding and secondArg as the fragment.
 * Arguments that don't match the cast for their kind throw ClassCastException on click.
 */
package com.dorlarex.wz.ui.faketabs;

import android.view.View;

import com.dorlarex.wz.databinding.FragmentChatBinding;
import com.dorlarex.wz.ui.fragment.ChatFragment;

public final class DelegatingClickListener implements View.OnClickListener{
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;

    public DelegatingClickListener(int kind, Object firstArg, Object secondArg){
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void onClick(final View view){
        switch (kind){
            case 0:
                FakeAssistantFragment.WishesAdapter.WishesHolder.dispatchWishClick((FakeAssistantFragment.WishesAdapter)firstArg, (FakeAssistantFragment.WishItem)secondArg, view);
                break;
            default:
                ChatFragment.onBindingClick((FragmentChatBinding)firstArg, (ChatFragment)secondArg, view);
        }
    }


}
