/*
 * Assembles an AlertDialog from builder settings. Each setter stores a value and returns the
 * builder for chaining. create copies only the parts that were set onto a platform AlertDialog
 * builder, and returns the dialog without showing it.
 */
package com.talsato.gartarex.duoban.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Dialog with an optional title, a custom content view and up to two buttons. Either button closes
 * the dialog after its listener has run; a null listener only closes it.
 */
public class CustomDialog {

    public static class Builder {
        private final Context context;
        private String title;
        private View customView;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Once set, it stays set: create leaves out the negative button whether hideNegativeButton
         * was called before or after setNegativeButton.
         */
        private boolean negativeHidden = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder hideNegativeButton() {
            this.negativeHidden = true;
            return this;
        }

        public Dialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // A null title, view or button text means that part is simply left off the dialog.
            if (title != null) {
                builder.setTitle(title);
            }
            if (customView != null) {
                builder.setView(customView);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null && !negativeHidden) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            return builder.create();
        }
    }
}
