/* Stand-in for the Ares SDK framework (not served): the application listener that a plug-in overrides. */
package com.zeus.sdk.plugin.ifc;

public class ApplicationListenerAdapter {
    public void onProxyCreate() {}
}
