/*
 * The two callbacks WebHandler makes from its web view clients.
 */
package com.oblalin.advertise.plugin.web;

/** Tells the host the landing page's title and load errors. */
public interface WebTitleChangedListener {
    void onTitleChanged(String title);

    void onReceivedError();
}
