/*
 * Stand-in for Pangle's express ad (interaction, banner, feed). render() builds a placeholder view
 * of the accepted size (height 0: wraps) and reports success; attaching it reports the show, a tap
 * on it the click, its "X" the dismiss. showInteractionExpressAd shows the view in a dialog over
 * the activity; closing the dialog is the dismiss.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private AdInteractionListener listener;
    private View view;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    /** One ad per stand-in view: nothing slides. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports success here, never onRenderFail, which Pangle calls when rendering fails.
     */
    public void render() {
        StubAdViews.MAIN.post(() -> {
            float density = context.getResources().getDisplayMetrics().density;
            view = StubAdViews.create(context, 0xFFFFB74D, "Ad", "X",
                    () -> listener.onAdShow(view, 3),
                    v -> listener.onAdClicked(v, 3),
                    v -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        } else {
                            listener.onAdDismiss();
                        }
                    });
            view.setLayoutParams(new ViewGroup.LayoutParams((int) (slot.expressWidth * density),
                    slot.expressHeight > 0 ? (int) (slot.expressHeight * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdDismiss());
        dialog.show();
    }

    /**
     * Only closes the dialog here, with no dismiss callback, while Pangle's destroy releases the
     * ad.
     */
    public void destroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
