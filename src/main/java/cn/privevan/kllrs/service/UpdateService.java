/*
 * A background download of an APK from the "url" extra into a fixed file named kllrs.apk. Progress
 * goes both to an ongoing notification and to a broadcast. IntentService runs each intent in turn
 * on its worker thread, so two downloads never write the file at once. On failure the notification
 * says so. On 7.0 and later it reports where the file is. Before 7.0 it opens the installer.
 */
package cn.privevan.kllrs.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.privevan.kllrs.R;

/**
 * 下载新版本安装包。extra "url" 为下载地址，"titleId" 为通知标题；
 * 下载中广播 ACTION_UPDATEUI，int extra "progress" 为 0-100，完成时为 100
 */
public class UpdateService extends IntentService {
    private static final String TAG = "UpdateService";
    private static final int NOTIFY_ID = 1;
    /**
     * 与 LoginActivity.ACTION_UPDATEUI 相同，进度由它的接收器显示
     */
    private static final String ACTION_UPDATEUI = "action.updateUI";

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("titleId");
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setOngoing(true);
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // When external storage is unavailable the file goes to internal storage instead; each run
        // overwrites the previous kllrs.apk.
        File apk = new File(dir != null ? dir : getFilesDir(), "kllrs.apk");
        try {
            // Only IOException is caught here; the failure notification is made non-ongoing, so
            // the user can dismiss it.
            download(url, apk, nm, builder);
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            nm.notify(NOTIFY_ID, builder.setOngoing(false).setProgress(0, 0, false)
                    .setContentText("下载失败").build());
            return;
        }
        // 7.0 起文件 Uri 不能交给其他应用（需要 FileProvider），这时只提示下载完成
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nm.notify(NOTIFY_ID, builder.setOngoing(false).setProgress(0, 0, false)
                    .setContentText("下载完成：" + apk.getPath()).build());
            return;
        }
        // The progress notification is removed before the installer opens.
        nm.cancel(NOTIFY_ID);
        install(apk);
    }

    private void download(String url, File apk, NotificationManager nm, NotificationCompat.Builder builder) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            // A non-200 status is turned into an IOException, so it reaches the same failure
            // notification as a network error.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // 不知道总长度时只在完成时报告 100
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // The maths is done in long so large files don't overflow; for example, 4096
                    // of 8192 bytes gives 50.
                    int progress = (int) (done * 100 / total);
                    // 100 留到写完后再发
                    if (progress != lastProgress && progress < 100) {
                        // lastProgress limits updates to one per percent change; otherwise a 10 MB
                        // file read in 8 KB chunks would send about 1280 broadcasts.
                        lastProgress = progress;
                        sendProgress(progress);
                        nm.notify(NOTIFY_ID, builder.setProgress(100, progress, false).build());
                    }
                }
            }
            out.flush();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            conn.disconnect();
        }
        // Sent only after both streams are closed without an exception, so a receiver seeing 100
        // can rely on the file being complete.
        sendProgress(100);
    }

    private void sendProgress(int progress) {
        Intent intent = new Intent(ACTION_UPDATEUI);
        intent.putExtra("progress", progress);
        sendBroadcast(intent);
    }

    /**
     * 打开系统安装界面
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the activity is started from a Service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
