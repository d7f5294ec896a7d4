/*
 * Runs as a WorkManager Worker that looks for new survey notices and posts one notification per
 * notice. doWork first fills the two injected use cases through the App injector and returns
 * failure if that throws. Only then does checkForUpdates run, and it posts nothing unless
 * notifications are enabled. Errors while fetching or posting are logged, and the work still
 * reports success.
 */
package nl.welmerix.nipobase.data

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import domain.SurveyNotice
import nl.welmerix.nipobase.R
import nl.welmerix.nipobase.presentation.App
import nl.welmerix.nipobase.presentation.splash.SplashActivity
import usecase.NewSurveysUseCase
import usecase.NotificationsEnabledUseCase
import java.util.Date
import javax.inject.Inject

class CheckForUpdatesWorker(
    val context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    /**
     * Set only by the inject call in doWork, so it must not be read before that call.
     */
    @Inject
    lateinit var getNotificationsEnabled: NotificationsEnabledUseCase

    @Inject
    lateinit var getNewSurveys: NewSurveysUseCase

    override fun doWork(): Result {
        // Injection happens here and not in the constructor; if the application is not an App, the
        // cast throws and the work fails without retrying.
        try {
            (applicationContext as App).checkForUpdatesWorkerInjector.inject(this)
        } catch (t: Throwable) {
            return Result.failure()
        }

        // checkForUpdates catches its own errors, so reaching this line always ends in success.
        checkForUpdates()

        return Result.success()
    }

    private fun checkForUpdates() {
        Log.d("Checking for Updates:", "${Date()} ${getNotificationsEnabled.execute()}")
        if (getNotificationsEnabled.execute()) try {
            // blockingGet waits on the worker's background thread. An error stops the loop, but
            // notifications already posted stay.
            getNewSurveys.execute().blockingGet().forEach {
                showSurveyNotification(it)
            }
        } catch (t: Throwable) {
            Log.e("CheckForUpdatesWorker", t.message ?: "", t)
        }
    }

    private fun showSurveyNotification(survey: SurveyNotice) {
        val notificationIntent = Intent(applicationContext, SplashActivity::class.java)
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Every notification uses request code 0 and the same intent, so they all share one
        // PendingIntent that opens SplashActivity in a fresh task.
        val intent =
            PendingIntent.getActivity(applicationContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val notification: Notification =
            NotificationCompat.Builder(applicationContext, applicationContext.getString(R.string.channel_id))
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(applicationContext.getString(R.string.notification_title_new_research))
                .setContentText(applicationContext.getString(R.string.notification_text_new_research, survey.endDate))
                .setContentIntent(intent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .build()
        // Without the notification permission, the built notification is dropped with no log.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // The channel is made before the first post, named by its id; making it again keeps its settings.
        notificationManager.createNotificationChannel(NotificationChannelCompat.Builder(notification.channelId,
            NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(notification.channelId).build())
        // Notices with equal hash codes share an id, so a later one replaces the earlier one
        // instead of adding a second.
        val id = survey.hashCode()
        notificationManager.notify(id, notification)
    }
}
