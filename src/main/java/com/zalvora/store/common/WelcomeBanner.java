/*
 * Subclass of the youth Banner view that adds no behavior. Its three constructors mirror the
 * standard View forms, so it can be built in code or inflated from XML with attributes and a
 * style.
 */
package com.zalvora.store.common;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

public class WelcomeBanner extends Banner {
    public WelcomeBanner(Context context) {
        super(context);
    }

    public WelcomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
