/*
 * Builds dialogs from the custom_dialog layout with a title, either a message or a custom content
 * view, and up to three buttons. The Builder collects texts and DialogInterface listeners through
 * chained setters. create or createWithGravity then inflates a fresh layout, hides each button
 * whose text was not set, and wires each shown button to its listener or to a plain dismiss. The
 * neutral button appears only when all three button texts are set. The two create methods differ
 * only in theme, message gravity and line spacing.
 */
package com.jalrirex.yndj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.yndj.R;

public class StyledDialog extends Dialog {
    public StyledDialog(Context context) {
        super(context);
    }

    public StyledDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The Builder holds state only between the setters and a create call. titleView and
     * messageView are reassigned on each create, which inflates its own layout, so one Builder can
     * build several dialogs.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private View contentView;
        private android.content.DialogInterface.OnClickListener positiveListener;
        private android.content.DialogInterface.OnClickListener negativeListener;
        private android.content.DialogInterface.OnClickListener neutralListener;
        private TextView titleView;
        private TextView messageView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The resource text is cast to String, so the string resource must be plain text without
         * styling spans; the same holds for every setter that takes a resId.
         */
        public Builder setMessage(int resId) {
            this.message = (String) context.getText(resId);
            return this;
        }

        /**
         * Stores both the text and the listener. A null listener makes the shown button only
         * dismiss the dialog.
         */
        public Builder setPositiveButton(int resId, android.content.DialogInterface.OnClickListener l) {
            this.positiveText = (String) context.getText(resId);
            positiveListener = l;
            return this;
        }

        /**
         * Used only when no message is set, because the message takes precedence in create.
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, android.content.DialogInterface.OnClickListener l) {
            this.positiveText = text;
            positiveListener = l;
            return this;
        }

        /**
         * isElectricDialog goes to setCanceledOnTouchOutside, so passing true lets a tap outside
         * the window cancel the dialog. This method uses the mydialog theme and centres the
         * message.
         */
        public StyledDialog create(boolean isElectricDialog) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final StyledDialog dialog = new StyledDialog(context, R.style.mydialog);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(isElectricDialog);
            titleView = (TextView) layout.findViewById(R.id.title);
            messageView = (TextView) layout.findViewById(R.id.message);
            // A null title leaves the title view empty rather than hiding it.
            titleView.setText(title);
            titleView.getPaint().setFakeBoldText(true);// 加粗
            // Example: with positive and negative texts set but neutral left null, the else branch
            // hides the neutral button and the single_line divider, which leaves two buttons.
            if (neutralText != null && positiveText != null && negativeText != null) {// 可选
                ((Button) layout.findViewById(R.id.neutral_btn)).setText(neutralText);
                // With a listener, the click passes the dialog and BUTTON_NEUTRAL, and the
                // listener must dismiss the dialog itself if it should close. Without a listener,
                // the button just dismisses.
                if (neutralListener != null) {
                    ((Button) layout.findViewById(R.id.neutral_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                } else {
                    ((Button) layout.findViewById(R.id.neutral_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.single_line).setVisibility(View.GONE);
            }
            // With no positive text, the confirm button and the second_line divider are hidden and
            // cancel gets the single-button background, so a negative-only dialog shows one
            // full-width button.
            if (positiveText != null) {// 可选
                ((Button) layout.findViewById(R.id.confirm_btn)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.confirm_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                } else {
                    ((Button) layout.findViewById(R.id.confirm_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.custom_dialog_single_btn_select);
            }
            // Mirrors the positive branch. If both positive and negative texts are null, both
            // buttons and the divider are hidden and the dialog has no button at all.
            if (negativeText != null) {// 可选
                ((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                } else {
                    ((Button) layout.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.custom_dialog_single_btn_select);
            }
            // A message takes precedence over contentView. With neither set, the message view is
            // left as it was inflated.
            if (message != null) {
                messageView.setText(message);
                messageView.setGravity(Gravity.CENTER);
            } else if (contentView != null) {
                // if no message set
                LinearLayout layoutContent = (LinearLayout) layout.findViewById(R.id.layout);
                layoutContent.removeAllViews();
                // A view can have only one parent, so it is first detached from any earlier
                // parent, such as a layout from a previous create with the same Builder. Without
                // this, addView would throw IllegalStateException.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                layoutContent.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // Returned without being shown; the caller calls show().
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Same as create, but with the mystyle theme, a message gravity of CENTER_VERTICAL
         * combined with the given value, and extra line spacing. Example: Gravity.LEFT gives a
         * left-aligned, vertically centred message.
         */
        public StyledDialog createWithGravity(boolean isElectricDialog, int gravity) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final StyledDialog dialog = new StyledDialog(context, R.style.mystyle);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(isElectricDialog);
            titleView = (TextView) layout.findViewById(R.id.title);
            messageView = (TextView) layout.findViewById(R.id.message);
            titleView.setText(title);
            titleView.getPaint().setFakeBoldText(true);// 加粗
            // The neutral button follows the same rule as in create: it is shown only when all
            // three texts are set.
            if (neutralText != null && positiveText != null && negativeText != null) {// 可选
                ((Button) layout.findViewById(R.id.neutral_btn)).setText(neutralText);
                if (neutralListener != null) {
                    ((Button) layout.findViewById(R.id.neutral_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                } else {
                    ((Button) layout.findViewById(R.id.neutral_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.single_line).setVisibility(View.GONE);
            }
            // If positive is missing, cancel becomes the only button and gets the single-button
            // background, as in create.
            if (positiveText != null) {// 可选
                ((Button) layout.findViewById(R.id.confirm_btn)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.confirm_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                } else {
                    ((Button) layout.findViewById(R.id.confirm_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.custom_dialog_single_btn_select);
            }
            // If negative is missing, confirm becomes the only button and gets the single-button
            // background, as in create.
            if (negativeText != null) {// 可选
                ((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                } else {
                    ((Button) layout.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.custom_dialog_single_btn_select);
            }
            if (message != null) {
                messageView.setText(message);
                messageView.setGravity(Gravity.CENTER_VERTICAL | gravity);
                float multifly = 1.0f;// 行间距（该值*原高度）
                // The first argument adds the dp3 dimension, in pixels, to the spacing between
                // lines.
                messageView.setLineSpacing(context.getResources().getDimensionPixelOffset(R.dimen.dp3), multifly);
            } else if (contentView != null) {
                // if no message set
                LinearLayout layoutContent = (LinearLayout) layout.findViewById(R.id.layout);
                layoutContent.removeAllViews();
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                layoutContent.addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Stores the title text; without any setTitle call the title view stays empty.
         */
        public Builder setTitle(int resId) {
            this.title = (String) context.getText(resId);
            return this;
        }

        /**
         * The text makes the cancel button visible in create, and a null listener leaves it as a
         * plain dismiss button.
         */
        public Builder setNegativeButton(int resId, android.content.DialogInterface.OnClickListener l) {
            this.negativeText = (String) context.getText(resId);
            negativeListener = l;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(String text, android.content.DialogInterface.OnClickListener l) {
            this.negativeText = text;
            negativeListener = l;
            return this;
        }

        /**
         * Has an effect only if the positive and negative texts are also set by the time create
         * runs; otherwise the neutral button stays hidden.
         */
        public Builder setNeutralButton(int resId, android.content.DialogInterface.OnClickListener l) {
            this.neutralText = (String) context.getText(resId);
            neutralListener = l;
            return this;
        }

        /**
         * Same rule as the resId overload: the neutral text is shown only alongside both the
         * positive and negative texts.
         */
        public Builder setNeutralButton(String text, android.content.DialogInterface.OnClickListener l) {
            this.neutralText = text;
            neutralListener = l;
            return this;
        }
    }
}
