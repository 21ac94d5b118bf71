// Stand-in for XPopup's builder (no registry serves XPopup): asCustom(popup) hands the popup back.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

public class XPopup {
    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Leaves the popup unconfigured, unlike XPopup.
         */
        public <T extends CenterPopupView> T asCustom(T popup) {
            return popup;
        }
    }
}
