/* Stand-in for the 360 game-center SDK (not rebuilt here): the callback that its screens answer through. */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
