/*
 * Wraps a platform dialog and is configured through Builder. The constructor reads the builder's
 * fields to choose between a ProgressDialog, when progress() was called, and an AlertDialog, which
 * can carry a single-choice list. It then attaches the positive and negative buttons to whichever
 * dialog it made. The builder is kept after construction because show() applies the positive
 * button colour, and that only works once the dialog is showing. show, dismiss and isShowing pass
 * through to the platform dialog.
 */
package org.sellerix.widget.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

/**
 * 对话框：标题、内容、进度、单选列表以及确定/取消按钮，建在系统的 AlertDialog（进度时为 ProgressDialog）之上。
 */
public class MaterialDialog {
    /**
     * Holds either a ProgressDialog or an AlertDialog. setProgress depends on telling them apart
     * with instanceof.
     */
    private final AlertDialog dialog;
    private final Builder builder;

    private MaterialDialog(final Builder builder) {
        this.builder = builder;
        if (builder.progress) {
            ProgressDialog progressDialog = new ProgressDialog(builder.context);
            // An indeterminate dialog shows a spinner. Otherwise it shows a horizontal bar running
            // from 0 to max.
            progressDialog.setProgressStyle(builder.indeterminate
                    ? ProgressDialog.STYLE_SPINNER : ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(builder.indeterminate);
            progressDialog.setMax(builder.max);
            if (!builder.showMinMax) {
                // A null number format hides the "progress/max" text under the bar unless
                // showMinMax was requested.
                progressDialog.setProgressNumberFormat(null);
            }
            progressDialog.setTitle(builder.title);
            progressDialog.setMessage(builder.content);
            dialog = progressDialog;
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(builder.context)
                    .setTitle(builder.title).setMessage(builder.content);
            if (builder.items != null) {
                // selectedIndex -1, the builder default, means no item starts checked.
                alert.setSingleChoiceItems(builder.items, builder.selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The callback is handed the row's view. ListView children cover only
                        // visible rows, so the position is offset by the first visible one: with
                        // row 5 at the top, item 7 is child 2.
                        ListView list = dialog.getListView();
                        View itemView = list.getChildAt(which - list.getFirstVisiblePosition());
                        if (builder.singleChoiceCallback != null) {
                            builder.singleChoiceCallback.onSelection(MaterialDialog.this, itemView, which, builder.items[which]);
                        }
                        // The dialog closes after the callback, whatever the callback returns.
                        dialog.dismiss();
                    }
                });
            }
            dialog = alert.create();
        }
        // Buttons are added after the dialog exists, so both dialog kinds get them. Text left null
        // means that button is not added.
        if (builder.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.positiveText,
                    buttonListener(builder.onPositive, DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.negativeText,
                    buttonListener(builder.onNegative, DialogAction.NEGATIVE));
        }
        dialog.setCancelable(builder.cancelable);
    }

    /**
     * Wraps a button callback so it receives this wrapper and the button that was pressed, not the
     * platform dialog and index. A null callback does nothing.
     */
    private DialogInterface.OnClickListener buttonListener(final SingleButtonCallback callback, final DialogAction action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
            }
        };
    }

    public void show() {
        dialog.show();
        // AlertDialog buttons only exist once the dialog is shown, so the colour is applied after
        // show(), and only when a colour was set and the button is present.
        if (builder.positiveColor != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.positiveColor);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** 进度对话框的当前进度（可在任意线程调用） */
    public void setProgress(int progress) {
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setProgress(progress);
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        /** @return 是否接受这次选择 */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    /**
     * Collects settings in fields that the MaterialDialog constructor reads once, at build().
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private boolean progress;
        private boolean indeterminate;
        private int max;
        private boolean showMinMax;
        /**
         * Dialogs can be cancelled with back or an outside tap unless cancelable(false) is called.
         */
        private boolean cancelable = true;
        private CharSequence positiveText;
        private CharSequence negativeText;
        /**
         * Boxed so that null can mean no colour, leaving the button's default.
         */
        private Integer positiveColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private String[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        /** @param indeterminate true 为转圈，false 为 0..max 的进度条 */
        public Builder progress(boolean indeterminate, int max) {
            return progress(indeterminate, max, false);
        }

        /**
         * Calling either progress method switches build() to a ProgressDialog. Any items set are
         * then not shown.
         */
        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            this.progress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            this.showMinMax = showMinMax;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder positiveText(String text) {
            this.positiveText = text;
            return this;
        }

        /**
         * Resolves the string resource at once, using the builder's context.
         */
        public Builder positiveText(int textRes) {
            return positiveText(context.getString(textRes));
        }

        public Builder negativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getString(textRes));
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder items(String[] items) {
            this.items = items;
            return this;
        }

        /** 点选一项即回调并关闭对话框 */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        /**
         * Each build() call makes a new dialog from the builder's current settings.
         */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
