/*
 * A started service that downloads the file at Constants.UpdateUrl on a background thread into
 * TempletShop.apk in the app's external files directory. When the download ends it returns to the
 * main thread through the handler. There it either opens the file with the package-archive MIME
 * type for installing or shows a failure toast. It stops itself in both cases, and it cannot be
 * bound.
 */
package dravara.android.TempletShop.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import dravara.android.TempletShop.Constants;

/**
 * Downloads the newest version's install file and opens it for installing, then stops.
 */
public class UpdateService extends Service {

    /**
     * The handler is built on the thread that creates the service, which is the main thread, so
     * the Runnables posted from the download thread run where toasts and startActivity are
     * allowed.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start uses the same path, so a new download overwrites the previous file.
        final File file = new File(getExternalFilesDir(null), "TempletShop.apk");
        Toast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show();
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(Constants.UpdateUrl).openStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.close();
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            // This flag is needed because the activity is started from a Service
                            // context rather than from an Activity.
                            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(install);
                            stopSelf();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UpdateService.this, "下载失败,请检查网络", Toast.LENGTH_SHORT).show();
                            stopSelf();
                        }
                    });
                }
            }
        }.start();
        // If the process is killed, the service is not restarted and the download is not tried
        // again.
        return START_NOT_STICKY;
    }
}
