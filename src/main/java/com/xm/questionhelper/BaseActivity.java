/*
 * Template base activity that fixes the start-up order for its subclasses. onCreate hands the
 * launch intent to onReceiveIntent, keeps the saved state, runs the abstract doInit, and then
 * calls doLoadPage. It also tracks whether the activity is visible, between onResume and onStop.
 * It keeps its own destroyed flag, which its isDestroyed override reports instead of the
 * platform's.
 */
package com.xm.questionhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
    private boolean mIsDestroyed;

    private boolean mCTACheckRunning;
    private boolean mIsShown;
    protected boolean mNotRequestPermission;

    private boolean mHasStopInvoked = false;
    protected Bundle mSavedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before doInit so subclasses can read intent data during setup; onNewIntent uses the
        // same hook for later intents.
        onReceiveIntent(getIntent());
        mSavedState = savedInstanceState;
        doInit();
        if (!mHasStopInvoked) {
            doLoadPage();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onReceiveIntent(intent);
    }

    protected void onReceiveIntent(Intent intent){

    }

    protected abstract void doInit();

    private void doCheckCTA(final Runnable runnable) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsShown = true;
     }

    protected void onCTAResume() {

    }

    protected void doLoadPage() {}

    @Override
    protected void onStop() {
        super.onStop();
        mIsShown = false;
        mHasStopInvoked = true;
    }

    protected void onDestroy() {
        // Set before super.onDestroy, so anything that checks isDestroyed during teardown already
        // sees true.
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
    }

    public boolean isShown() {
        return mIsShown;
    }

    @Override
    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    protected void onCTARejected() {

    }

    public String getStatisNameParam() {
        return this.getClass().getSimpleName();
    }
}
