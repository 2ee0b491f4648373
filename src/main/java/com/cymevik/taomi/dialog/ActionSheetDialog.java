/*
 * Builds a bottom sheet entirely in code. builder() creates a white vertical layout, with an empty
 * items container above a fixed cancel row, and wraps it in a full-width Dialog pinned to the
 * bottom. Every other method uses the dialog or items field that builder() creates, so builder()
 * must be called first.
 */
package com.cymevik.taomi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevik.taomi.R;
import com.cymevik.taomi.utils.ScreenUtils;

/**
 * A sheet of choices at the bottom of the screen, with a cancel row under them. Built in a
 * chain: builder(), the options and the items, then show().
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        Blue(0xFF037BFF);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout items;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        sheet.addView(items);
        TextView cancel = row("取消", Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sheet.addView(cancel);
        // Created after the sheet is complete. The cancel listener reads this field only when
        // tapped, by which time it is set.
        dialog = new Dialog(context, R.style.BottomDialogStyle);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The width is the screen width from ScreenUtils, so the sheet spans edge to edge; the
        // height wraps the rows.
        window.setLayout(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** which, in the listener, counts the items from 1. */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The index comes from how many items exist already, so the first item added is 1 and the
        // second is 2. The cancel row sits outside items and is never counted.
        final int which = items.getChildCount() + 1;
        TextView item = row(text, color.color);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the sheet is already closed when the
                // listener acts.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        items.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(17);
        row.setGravity(Gravity.CENTER);
        // dip2px's result is used as the padding on all four sides.
        int padding = ScreenUtils.dip2px(context, 14);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
