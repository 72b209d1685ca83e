// Stand-in for XUI's SuperButton (not served by any registry here): a clickable TextView; layouts style it with plain TextView attributes.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SuperButton extends TextView {
    public SuperButton(Context context) { this(context, null); }

    public SuperButton(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    /**
     * The library's shape attributes (corners, fill, stroke) are not read here.
     */
    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) setGravity(Gravity.CENTER);
    }
}
