package zenvitec.hdvideoplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the main screen; it has no work of its own, so it stops at once.
 */
public class SetupService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        // Not sticky, so the system does not restart it after killing the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
