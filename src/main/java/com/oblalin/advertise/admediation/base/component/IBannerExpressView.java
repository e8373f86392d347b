/*
 * Wraps a loaded banner so callers can get the View to add to their layout.
 */
package com.oblalin.advertise.admediation.base.component;

import android.view.View;

public interface IBannerExpressView {
    View getAdView();
}
