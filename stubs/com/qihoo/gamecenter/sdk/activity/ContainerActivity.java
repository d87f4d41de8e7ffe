/* Stand-in for the 360 game-center SDK (not rebuilt here): the activity that would hold its screens. */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
