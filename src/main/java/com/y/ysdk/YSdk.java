/*
 * start fetches a task list on a new thread, then posts to the main thread, where show builds one
 * row per task into the given container; tapping a row opens its page. Both showing and clicking
 * report events through YStatistics with the task id. Failures and empty lists are only logged and
 * leave the container untouched.
 */
package com.y.ysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvatia.jhzlsy.yw.WebviewActivity;
import com.y.ysdk.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * The task SDK: fetches the task list for a key and shows each task in the host's container;
 * a tapped task opens its page.
 */
public class YSdk {
    private static final String TAG = "YSdk";
    public static final String TASK_LIST_URL = "https://task.ysdk.example/task/list?task_key=";
    public static final String EVENT_TASK_SHOW = "task-zhanshi";
    public static final String EVENT_TASK_CLICK = "task-dianji";
    /**
     * Single shared instance; its handler is bound to the main looper, so posted work runs on the
     * UI thread.
     */
    private static final YSdk INSTANCE = new YSdk();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static YSdk getInstance() {
        return INSTANCE;
    }

    public void start(final Activity activity, final String taskKey, final FrameLayout container) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // taskKey is appended without URL encoding.
                    String url = TASK_LIST_URL + taskKey;
                    String host = System.getProperty("api.host");
                    if (host != null && !host.isEmpty()) url = url.replaceFirst("^[a-zA-Z]+://[^/]+", host);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    HttpUtil.get(url, null, out);
                    // The body must be a JSON object; a missing tasks field, or one that is not an
                    // array, gives null.
                    final JSONArray tasks = new JSONObject(out.toString("UTF-8")).optJSONArray("tasks");
                    if (tasks == null || tasks.length() == 0) {
                        Log.e(TAG, "no task for " + taskKey);
                        return;
                    }
                    // Views must be built on the main thread, hence the post.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(activity, container, tasks);
                        }
                    });
                } catch (Exception e) {
                    // Network, decoding and JSON errors all end here, so the worker thread
                    // finishes without touching the UI.
                    Log.e(TAG, "task list failed for " + taskKey, e);
                }
            }
        }).start();
    }

    private void show(final Activity activity, FrameLayout container, JSONArray tasks) {
        // The activity may have finished during the fetch; in that case nothing is added.
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < tasks.length(); i++) {
            final JSONObject task = tasks.optJSONObject(i);
            TextView item = new TextView(activity);
            item.setText(task.optString("title"));
            item.setTextColor(0xFFFFFFFF);
            item.setBackgroundColor(0xCC2D7CF6);
            item.setGravity(Gravity.CENTER_VERTICAL);
            // These padding values are raw pixels, not dp.
            item.setPadding(24, 12, 24, 12);
            item.setOnClickListener(v -> {
                YStatistics.getInstance().onEvent(EVENT_TASK_CLICK, task.optString("id"));
                WebviewActivity.startActivity(activity, task.optString("url"));
            });
            list.addView(item);
            // The show event fires once per row as the row is built, before the list is attached.
            YStatistics.getInstance().onEvent(EVENT_TASK_SHOW, task.optString("id"));
        }
        // Clearing first means a repeated start replaces the earlier list instead of stacking a
        // second one.
        container.removeAllViews();
        container.addView(list, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END));
    }
}
