// Stand-in for XUI's MaterialDialog (not served by any registry here): an AlertDialog with a message, a positive and a negative button.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import androidx.core.content.ContextCompat;

public class MaterialDialog extends AlertDialog {
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    MaterialDialog(Builder b) {
        super(b.context);
        setMessage(b.content);
        // The negative button only dismisses the dialog; the library's builder also takes
        // onNegative, onNeutral and onAny callbacks, which this stub does not offer.
        if (b.negativeText != null) setButton(BUTTON_NEGATIVE, b.negativeText, (d, w) -> { });
        if (b.positiveText != null) setButton(BUTTON_POSITIVE, b.positiveText, (d, w) -> {
            if (b.onPositive != null) b.onPositive.onClick(this, DialogAction.POSITIVE);
        });
        setOnShowListener(d -> {
            if (getButton(BUTTON_POSITIVE) != null) getButton(BUTTON_POSITIVE).setTextColor(b.positiveColor);
            if (getButton(BUTTON_NEGATIVE) != null) getButton(BUTTON_NEGATIVE).setTextColor(b.negativeColor);
        });
    }

    public static class Builder {
        final Context context;
        CharSequence content, positiveText, negativeText;
        int positiveColor = 0xFF2E58FF, negativeColor = 0xFF666666;
        SingleButtonCallback onPositive;

        public Builder(Context context) { this.context = context; }

        public Builder content(CharSequence content) { this.content = content; return this; }

        public Builder positiveText(CharSequence text) { positiveText = text; return this; }

        public Builder positiveColor(int color) { positiveColor = color; return this; }

        public Builder negativeText(CharSequence text) { negativeText = text; return this; }

        public Builder negativeColorRes(int colorRes) { negativeColor = ContextCompat.getColor(context, colorRes); return this; }

        public Builder onPositive(SingleButtonCallback callback) { onPositive = callback; return this; }

        public MaterialDialog build() { return new MaterialDialog(this); }

        public MaterialDialog show() {
            MaterialDialog d = build();
            d.show();
            return d;
        }
    }
}
