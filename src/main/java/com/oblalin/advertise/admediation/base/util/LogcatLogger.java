/*
 * Default ILogger that forwards each call to android.util.Log under the fixed tag AD_MEDIATION;
 * AdMediationLogUtil uses it until setLogger swaps it out.
 */
package com.oblalin.advertise.admediation.base.util;

import android.util.Log;

final class LogcatLogger implements ILogger {

    @Override
    public final void d(String log) {
        Log.d("AD_MEDIATION", log);
    }

    @Override
    public final void e(String log) {
        Log.e("AD_MEDIATION", log);
    }

    @Override
    public final void e(String log, Throwable t) {
        Log.e("AD_MEDIATION", log, t);
    }

    @Override
    public final void w(String log) {
        Log.w("AD_MEDIATION", log);
    }

}
