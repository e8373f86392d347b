/*
 * The one view operation the bridge needs: loading a URL into the page.
 */
package com.oblalin.advertise.plugin.js;

import com.oblalin.advertise.plugin.annotation.Keep;

@Keep
public interface IWebView {
    @Keep
    void loadUrl(String url);
}
