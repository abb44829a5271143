/*
 * Builds the popups' enter and exit animations from one helper. Show grows from 80% to full size
 * while fading in; dismiss reverses both over the same 200 ms.
 */
package anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The popups' show and dismiss animations: a centred scale with a fade.
 */
public final class PopupAnimations {
    private static final long DURATION = 200;

    public static Animation createShowAnimation() {
        return scaleFade(0.8f, 1f, 0f, 1f);
    }

    public static Animation createDismissAnimation() {
        return scaleFade(1f, 0.8f, 1f, 0f);
    }

    private static Animation scaleFade(float fromScale, float toScale, float fromAlpha, float toAlpha) {
        // true makes the scale and the fade share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // Pivots at half the view's own width and height, so it scales about its centre.
        set.addAnimation(new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        // Set on the set, the duration applies to both child animations.
        set.setDuration(DURATION);
        return set;
    }
}
