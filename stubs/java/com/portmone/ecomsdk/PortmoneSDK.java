// Stand-in for the unserved Portmone e-commerce SDK (a billing service), with only the members the app calls.
package com.portmone.ecomsdk;

import com.portmone.ecomsdk.data.style.AppStyle;

/** Holds the style that the SDK's payment screens would use; the stand-in has no screens of its own. */
public final class PortmoneSDK {
    private static AppStyle appStyle = new AppStyle();

    private PortmoneSDK() {
    }

    public static AppStyle getAppStyle() {
        return appStyle;
    }

    public static void setAppStyle(AppStyle style) {
        appStyle = style;
    }
}
