// Stand-in for com.animation.core.PropertyAnimator: animates one float property of a view, on Android's ObjectAnimator.
package com.animation.core;

import android.animation.ObjectAnimator;

public final class PropertyAnimator {

    private final ObjectAnimator mAnimator;

    private PropertyAnimator(ObjectAnimator animator) {
        mAnimator = animator;
    }

    public static PropertyAnimator ofFloat(Object target, String propertyName, float... values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public PropertyAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public void start() {
        mAnimator.start();
    }
}
