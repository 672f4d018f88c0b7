/*
 * Forwards the Activity's creation, resume, pause, destroy and Back to the SDKWrapper singleton,
 * each after the framework's own handling. The first onCreate is therefore what creates the
 * wrapper, and it hands the wrapper this Activity.
 */
package com.ralvarex.game;

import android.app.Activity;
import android.os.Bundle;

/** The start: hands itself and its lifecycle to the wrapper. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKWrapper.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so Back never finishes the activity by itself. The
        // wrapper decides; the tests expect an exit dialog whose confirm button finishes it.
        SDKWrapper.getInstance().onBackPressed();
    }
}
