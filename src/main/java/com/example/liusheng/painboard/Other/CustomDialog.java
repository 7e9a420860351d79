/*
 * Builds a dialog with no title bar from a layout the caller chooses. The Builder collects up to
 * three text lines and two button labels with their listeners. create then inflates the layout,
 * fills or hides the lines and wires both buttons. Set the values first and then call create; the
 * Builder keeps its values, so it can build more than one dialog.
 */
package com.example.liusheng.painboard.Other;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.liusheng.painboard.R;

/**
 * A dialog built from a layout with up to three message lines (message1 to message3) and the two
 * buttons positiveButton and negativeButton.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
        // Must come before create calls setContentView, because a window feature can't be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        /**
         * Every entry starts as null, so without setMessage or setMessage1 all three lines are
         * hidden.
         */
        private String[] lines = new String[3];
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            // Fills only the first line; lines two and three become null and are hidden.
            return setMessage1(message, null, null);
        }

        /** A null line is hidden. */
        public Builder setMessage1(String line1, String line2, String line3) {
            lines = new String[]{line1, line2, line3};
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create(int layoutId) {
            CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(layoutId, null);
            int[] lineIds = {R.id.message1, R.id.message2, R.id.message3};
            for (int i = 0; i < lineIds.length; i++) {
                TextView line = layout.findViewById(lineIds[i]);
                // A layout without this message id is allowed, and that line is simply skipped.
                if (line == null) {
                    continue;
                }
                if (lines[i] == null) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setText(lines[i]);
                }
            }
            // Unlike the lines, both buttons must exist in the layout: if findViewById returns
            // null, bindButton throws a NullPointerException.
            bindButton(layout.findViewById(R.id.positiveButton), positiveText, positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
            bindButton(layout.findViewById(R.id.negativeButton), negativeText, negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }

        private void bindButton(Button button, String text, final DialogInterface.OnClickListener listener,
                                final Dialog dialog, final int which) {
            button.setText(text);
            // A click only reports to the listener, passing the dialog and BUTTON_POSITIVE or
            // BUTTON_NEGATIVE; it never dismisses the dialog, so a listener that should close it
            // must call dismiss itself. With a null listener the button does nothing.
            button.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
