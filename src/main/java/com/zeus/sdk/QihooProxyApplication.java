/*
 * Initializes the Matrix SDK with the host application when the proxy application is created.
 */
package com.zeus.sdk;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.zeus.sdk.plugin.ifc.ApplicationListenerAdapter;

public class QihooProxyApplication extends ApplicationListenerAdapter {

	
	@Override
	public void onProxyCreate() {
		Matrix.initInApplication(AresSDK.getInstance().getApplication());
	}
}
