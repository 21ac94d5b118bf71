/*
 * Robolectric entry that signs in u1, starts TeamHomeActivity and prints its text. signIn writes a
 * LoginModel as JSON under the key that SpManager reads, and print walks the view tree, writing
 * one line per row.
 */
package com.melvavel.im.team;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvavel.base.utils.SpManager;
import com.melvavel.jimsdk.http.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The host's part in the README's start: signs in u1, launches the launcher activity, prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() throws Exception {
        signIn("u1");
        TeamHomeActivity activity = Robolectric.buildActivity(TeamHomeActivity.class).setup().get();
        // Polls up to 100 times, 100 ms apart (about 10 seconds), while the adapter is empty;
        // idling the main looper runs the callbacks HttpEngine posted there.
        for (int i = 0; i < 100 && activity.adapter.getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(activity.getWindow().getDecorView());
    }

    static void signIn(String uid) {
        // commit, unlike apply, writes synchronously, so the activity built next reads the login.
        RuntimeEnvironment.getApplication().getSharedPreferences(SpManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SpManager.KEY_LOGIN_MODEL, new Gson().toJson(new LoginModel(uid))).commit();
    }

    private static void print(View view) {
        // List rows, leaf views and horizontal LinearLayouts print as one line each; other groups
        // are descended into.
        if (view.getParent() instanceof RecyclerView || !(view instanceof ViewGroup) || view instanceof LinearLayout
                && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL) {
            String text = texts(view);
            if (!text.isEmpty()) System.out.println(text);
        } else {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            // Empty texts are skipped, and the rest are joined with a vertical-bar separator.
            if (!child.isEmpty()) text.append(text.length() > 0 ? " | " : "").append(child);
        }
        return text.toString();
    }
}
