// Stand-in for XPopup's XPopupUtils (no registry serves XPopup).
package com.lxj.xpopup.util;

import android.content.Context;
import android.content.res.Configuration;

public class XPopupUtils {
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
