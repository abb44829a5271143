package com.dorlarex.wz.ui.faketabs;

import android.animation.ValueAnimator;

import com.google.android.material.internal.ClippableRoundedCornerLayout;

/**
 * kind 0 forwards to FakeToolFragment2, and any other value sets the target layout's corner
 * radius to the animated value.
 * target must match that cast or a ClassCastException follows.
 */
public final class DelegatingAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
    public final int kind;
    public final Object target;

    public DelegatingAnimatorListener(int kind, Object target){
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator){
        switch (kind){
            case 0:
                FakeToolFragment2.onAnimatorUpdate((FakeToolFragment2)target, animator);
                break;
            default:
                ((ClippableRoundedCornerLayout)target).updateCornerRadius((Float)animator.getAnimatedValue());
        }
    }
}
