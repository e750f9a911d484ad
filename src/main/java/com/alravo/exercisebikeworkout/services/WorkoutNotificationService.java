package com.alravo.exercisebikeworkout.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.alravo.exercisebikeworkout.MainActivity;
import com.alravo.exercisebikeworkout.R;

/**
 * Shows the running workout's current step as an ongoing notification; each start with a new
 * step text updates it, stopping the service removes it.
 */
public class WorkoutNotificationService extends Service {

    public static final String EXTRA_STEP = "step";
    private static final String CHANNEL_ID = "workout";
    private static final int NOTIFICATION_ID = 1;

    // True while the service exists.
    public static boolean running;
    // The intent the main screen last started the service with.
    public static Intent notificationIntent;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_arrow_white_24dp)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(intent.getStringExtra(EXTRA_STEP))
                .setContentIntent(contentIntent)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
