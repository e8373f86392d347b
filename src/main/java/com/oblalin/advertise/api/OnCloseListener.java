/*
 * A single-method callback the app implements to learn that something closed.
 */
package com.oblalin.advertise.api;

public interface OnCloseListener {
    void onClose();
}
