/* Stand-in for the Ares SDK framework (not served): the key/value settings the host gives a plug-in. */
package com.zeus.sdk.param;

import java.util.Map;

public class SDKParams {

    private final Map<String, String> mSettings;

    public SDKParams(Map<String, String> settings) {
        mSettings = settings;
    }

    /** A missing value is 0. */
    public int getInt(String key) {
        String value = mSettings.get(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    /** A missing value is null. */
    public String getString(String key) {
        return mSettings.get(key);
    }
}
