/*
 * Keeps one Task per package name, created on first use, holding status, progress and listeners
 * under the manager's lock. download marks the package DOWNLOADING, streams the file on a worker
 * thread while reporting whole-percent progress, then sets DOWNLOADED and starts the installer, or
 * sets DOWNLOAD_FAILED and deletes the file. Every state change goes through change, which stores
 * it and posts notifications to the main thread for both the package's DownloadListeners and
 * AdManager's status listeners.
 */
package com.oblalin.advertise.plugin.download.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.oblalin.advertise.plugin.AdManager;
import com.oblalin.advertise.plugin.utils.NetworkUtils;
import com.oblalin.advertise.plugin.download.server.DownloadStatus;
import com.oblalin.advertise.plugin.log.AdLogger;
import com.oblalin.advertise.plugin.views.listener.IStatusChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads apps' packages over HTTP into files/downloads/&lt;package&gt;.apk and hands them to the
 * installer. Status and progress are kept per package; statBuff and downloadSource do not matter.
 */
public class DownloadManager {
    private static final int TIMEOUT_MS = 30000;
    private static final DownloadManager sInstance = new DownloadManager();
    /**
     * A cached pool gives each concurrent download its own thread, so downloads of different
     * packages don't wait on each other.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by package name only; entries are never removed, so a package's last status stays for
     * the life of the process.
     */
    private final Map<String, Task> mTasks = new HashMap<>();

    private static class Task {
        DownloadStatus status = DownloadStatus.NONE;
        int progress;
        final List<DownloadListener> listeners = new ArrayList<>();
    }

    public static DownloadManager getInstance() {
        return sInstance;
    }

    /**
     * Synchronized itself, so callers already holding the lock simply reenter it.
     */
    private synchronized Task task(String packageName) {
        Task task = mTasks.get(packageName);
        if (task == null) {
            task = new Task();
            mTasks.put(packageName, task);
        }
        return task;
    }

    /**
     * An unknown package reports NONE and progress 0, since task creates an empty Task on the fly.
     */
    public synchronized DownloadStatus getStatus(String statBuff, String packageName, int versionCode, int downloadSource) {
        return task(packageName).status;
    }

    public synchronized int getProgress(String statBuff, String packageName, int versionCode, int downloadSource) {
        return task(packageName).progress;
    }

    /**
     * A plain list, so adding the same listener twice makes it called twice, and removeListener
     * drops one occurrence only.
     */
    public synchronized void addListener(String statBuff, String packageName, int versionCode, int downloadSource, DownloadListener listener) {
        task(packageName).listeners.add(listener);
    }

    public synchronized void removeListener(String statBuff, String packageName, int versionCode, int downloadSource, DownloadListener listener) {
        task(packageName).listeners.remove(listener);
    }

    /** Downloads url on a background thread, then installs it; ignored while that package is downloading. */
    public void download(final String packageName, final String url) {
        // The check and the switch to DOWNLOADING share one lock, so two calls for the same
        // package start only one download.
        synchronized (this) {
            if (task(packageName).status == DownloadStatus.DOWNLOADING) {
                return;
            }
            // The previous status is never DOWNLOADING here, so host listeners get
            // onDownloadStart; progress resets to 0.
            change(packageName, DownloadStatus.DOWNLOADING, 0, null);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File file = getFile(packageName);
                try {
                    fetch(url, file, packageName);
                } catch (IOException e) {
                    AdLogger.error("download " + url, e);
                    // The partial file is removed so no truncated package stays on disk.
                    file.delete();
                    change(packageName, DownloadStatus.DOWNLOAD_FAILED, 0, String.valueOf(e));
                    return;
                }
                // Reached only when fetch returned normally; installApp is then called from this
                // worker thread.
                change(packageName, DownloadStatus.DOWNLOADED, 100, null);
                installApp(packageName);
            }
        });
    }

    private void fetch(String url, File file, String packageName) throws IOException {
        url = NetworkUtils.apiUrl(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any code other than 200 becomes an IOException, which download turns into
            // DOWNLOAD_FAILED.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + connection.getResponseCode() + " " + url);
            }
            // -1 when the server sends no length; progress posts are then skipped and only the
            // final 100 is reported.
            long length = connection.getContentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int progress = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Posts only when the whole percent changes. Example: length 1,000,000 and
                    // done 8192 gives 0, no post; done 16384 gives 1, one post. The long
                    // arithmetic keeps done * 100 from overflowing on large files.
                    if (length > 0 && done * 100 / length != progress) {
                        progress = (int) (done * 100 / length);
                        // The status is already DOWNLOADING, so change reports these as
                        // onDownloadProgress, not a new start.
                        change(packageName, DownloadStatus.DOWNLOADING, progress, null);
                    }
                }
            }
        } finally {
            // Runs even when the code check or the copy throws.
            connection.disconnect();
        }
    }

    private File getFile(String packageName) {
        // FileOutputStream truncates, so a new download of the same package overwrites the old
        // file.
        return new File(new File(AdManager.getContext().getFilesDir(), "downloads"), packageName + ".apk");
    }

    /** Hands the downloaded package to the installer through the app's FileProvider (&lt;app package&gt;.fileprovider). */
    public void installApp(String packageName) {
        Context context = AdManager.getContext();
        try {
            // If the host declares no matching FileProvider path for this file, getUriForFile
            // throws and the catch below reports INSTALL_FAILED.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", getFile(packageName));
            // NEW_TASK is needed when the context is not an Activity; the read grant lets the
            // installer open the content URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Exception e) {
            // Only a failure to launch the installer is caught; INSTALLED is set only through
            // onInstalled.
            AdLogger.error("install " + packageName, e);
            change(packageName, DownloadStatus.INSTALL_FAILED, 100, String.valueOf(e));
        }
    }

    public void onInstalled(String packageName) {
        change(packageName, DownloadStatus.INSTALLED, 100, null);
    }

    /** Records the change and tells the package's listeners and the host's status listeners on the main thread. */
    private void change(final String packageName, final DownloadStatus status, final int progress, final String error) {
        final boolean started;
        final List<DownloadListener> listeners;
        synchronized (this) {
            Task task = task(packageName);
            // A start is a move into DOWNLOADING from any other status; later DOWNLOADING calls
            // count as progress.
            started = status == DownloadStatus.DOWNLOADING && task.status != status;
            task.status = status;
            task.progress = progress;
            // The listener list is copied inside the lock so the posted runnable iterates a
            // snapshot while others add or remove listeners.
            listeners = new ArrayList<>(task.listeners);
        }
        // The main-thread Handler delivers in call order, and each runnable reports the values
        // captured here, not the Task's current state.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onStatusChanged();
                }
                // Host listeners are fetched at delivery time, so ones registered after the change
                // still hear it.
                for (IStatusChangeListener listener : AdManager.getStatusListeners()) {
                    switch (status) {
                        case DOWNLOADING:
                            if (started) {
                                listener.onDownloadStart(packageName);
                            } else {
                                listener.onDownloadProgress(packageName, progress);
                            }
                            break;
                        case DOWNLOAD_FAILED:
                            listener.onDownloadError(packageName, error);
                            break;
                        case DOWNLOADED:
                            listener.onDownloadSuccess(packageName);
                            break;
                        case INSTALL_FAILED:
                            listener.onInstallError(packageName, error);
                            break;
                        case INSTALLED:
                            listener.onInstallSuccess(packageName);
                            break;
                        // NONE has no host callback; the package listeners above are still told.
                        default:
                            break;
                    }
                }
            }
        });
    }
}
