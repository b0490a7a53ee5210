/*
 * Hands this activity to VectorNative once on create, then passes every lifecycle step, focus
 * change and activity result to its static hooks. Each override calls super first, so the bridge
 * hears of a state the activity has already entered.
 */
package com.cyletor.games.buddyfitness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vector.VectorNative;

/**
 * The app's start: joins the bridge and forwards the activity's lifecycle to it.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null second argument is passed as is; MainActivityTest checks that
        // VectorNative.getActivity gives back this same instance.
        VectorNative.initNative(this, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        VectorNative.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        VectorNative.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VectorNative.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VectorNative.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VectorNative.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        VectorNative.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VectorNative.onActivityResult(requestCode, resultCode, data);
    }
}
