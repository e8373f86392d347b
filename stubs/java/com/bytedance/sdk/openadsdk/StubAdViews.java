/* Part of the Pangle stand-in: the placeholder ad view and the main-thread handler for callbacks. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StubAdViews {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A coloured box saying label with a close control in its corner; onShow is posted when it is first attached. */
    static FrameLayout create(Context context, int color, String label, String close, Runnable onShow,
                              View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        box.setOnClickListener(onClick);
        TextView text = new TextView(context);
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 8, 0, 8);
        box.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView closeView = new TextView(context);
        closeView.setText(close);
        closeView.setPadding(16, 8, 16, 8);
        closeView.setOnClickListener(onClose);
        box.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return box;
    }
}
