/*
 * Centered confirm dialog: XPopup calls onCreate after inflating popup_custom_right_primary, and
 * onCreate fills in the title and content given to the constructor and wires both buttons. Cancel
 * only dismisses; confirm dismisses and then runs the optional listener.
 */
package com.melvavel.base.view.custom;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import cn.melvavel.im.R;

/**
 * 居中弹窗：标题、内容、取消和确认
 */
public class CustomRightPrimaryPopup extends CenterPopupView {
    private final String title;
    private final String content;
    private Runnable onConfirmClickListener;

    public CustomRightPrimaryPopup(@NonNull Context context, String title, String content) {
        super(context, R.layout.popup_custom_right_primary);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.popup_title_tv)).setText(title);
        ((TextView) findViewById(R.id.popup_content_tv)).setText(content);
        findViewById(R.id.popup_cancel_tv).setOnClickListener(v -> dismiss());
        findViewById(R.id.popup_confirm_tv).setOnClickListener(v -> {
            dismiss();
            if (onConfirmClickListener != null) {
                onConfirmClickListener.run();
            }
        });
    }

    /**
     * Set this before the user taps confirm, because the click reads the field at that moment;
     * with null, only the dismissal happens.
     */
    public void setOnConfirmClickListener(Runnable listener) {
        onConfirmClickListener = listener;
    }
}
