/*
 * Plays the whole flow once under Robolectric and prints instead of asserting. Log output goes to
 * standard out, every event is printed as "EVENT name data", and then the opened agreement page
 * and whether MainActivity is finishing are printed. Unlike JobsTest, it resets no singletons
 * before running.
 */
package com.ralvarex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.ralvarex.game.event.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start: Android's and the game's part, played once; see the README. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Clicks the latest dialog's button, then idles the main looper so the listener the click
     * posts actually runs.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Added before init so that init's events are printed too.
        EventDispatcher.getInstance().addEventListener((event, data) -> System.out.println("EVENT " + event + " " + data));
        SDKWrapper game = SDKWrapper.getInstance();

        game.init();
        // Opens the account dialog; the next line types the name into it, and the confirm press
        // completes the login.
        game.login();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("player1");
        press(AlertDialog.BUTTON_POSITIVE);
        String role = "\"roleName\":\"Ann\",\"roleId\":\"r1\",\"roleLevel\":3,\"serverId\":\"s1\",\"serverName\":\"One\",\"roleVip\":0}";
        // Reuses the ROLE tail from JobsTest; type 1 is one of the types that upload.
        game.submitRoleData("{\"type\":1," + role);
        // Type 6 loads a reward ad and type 7 shows it; reversing them would show nothing.
        game.submitRoleData("{\"type\":6}");
        game.submitRoleData("{\"type\":7}");
        // With the default billing this prints a "failed" pay event.
        game.pay("{\"productId\":\"p1\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\",\"productPrice\":6,"
                + "\"orderId\":\"o1\",\"ext\":\"x\"," + role);
        game.agreement("{\"type\":1,\"url\":\"\"}");
        // Takes the Intent the agreement started, then builds that page to read its WebView's URL.
        Intent page = shadowOf(activity).getNextStartedActivity();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class, page).setup().get();
        WebView webView = (WebView) ((ViewGroup) protocol.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("PAGE " + page.getComponent().getShortClassName() + " " + shadowOf(webView).getLastLoadedUrl());
        game.logout();
        activity.onBackPressed();
        // Confirms the exit dialog opened by Back, so the last line should report true.
        press(AlertDialog.BUTTON_POSITIVE);
        System.out.println("MainActivity finishing: " + activity.isFinishing());
    }
}
