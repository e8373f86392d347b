/*
 * Receives a feed load result as a list of IFeedExpressView or an error, followed by dismiss,
 * exposure and click events that each carry the View concerned.
 */
package com.oblalin.advertise.admediation.base.component.feed;

import android.view.View;

import com.oblalin.advertise.admediation.base.component.IFeedExpressView;

import java.util.List;

public interface IFeedAdListener {
    void onAdLoaded(List<IFeedExpressView> views);

    void onAdDismissed(View view);

    void onError(int code, String msg);

    void onExposure(View view);

    void onClick(View view);
}
