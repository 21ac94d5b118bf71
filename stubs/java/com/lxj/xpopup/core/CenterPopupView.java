// Stand-in for XPopup's CenterPopupView (no registry serves XPopup): its layout centred on
// a dimmed overlay over the activity's window.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends FrameLayout {
    private final int layoutId;

    public CenterPopupView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        setBackgroundColor(0x99000000);
        setClickable(true);
    }

    protected abstract void onCreate();

    /**
     * Attaches at once, without XPopup's show animation.
     */
    public CenterPopupView show() {
        if (getChildCount() == 0) {
            addView(LayoutInflater.from(getContext()).inflate(layoutId, this, false),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            onCreate();
        }
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this);
        return this;
    }

    /**
     * Detaches at once; XPopup first plays a dismiss animation.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
