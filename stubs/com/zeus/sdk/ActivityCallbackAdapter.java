/* Stand-in for the Ares SDK framework (not served): the lifecycle callback that a plug-in overrides. */
package com.zeus.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
    public void onStart() {}
    public void onResume() {}
    public void onRestart() {}
    public void onPause() {}
    public void onStop() {}
    public void onDestroy() {}
    public void onNewIntent(Intent intent) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
