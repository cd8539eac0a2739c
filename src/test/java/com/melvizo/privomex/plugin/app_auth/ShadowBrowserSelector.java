package com.melvizo.privomex.plugin.app_auth;

import android.content.Context;

import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.BrowserMatcher;
import net.openid.appauth.browser.BrowserSelector;
import net.openid.appauth.browser.Browsers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test device has no browser that AppAuth accepts (it checks the browser's signing
 * certificate), so AppAuth is handed Chrome as its browser; the test then plays that browser.
 */
@Implements(BrowserSelector.class)
public class ShadowBrowserSelector {
    @Implementation
    public static BrowserDescriptor select(Context context, BrowserMatcher browserMatcher) {
        return Browsers.Chrome.standaloneBrowser("120");
    }
}
