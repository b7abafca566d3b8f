/*
 * Tests the device services that MainActivity exposes to the game as static calls, each run
 * against a game started fresh by GameTest. Each test triggers a call and then checks what
 * Robolectric recorded: scheduled alarms, started intents, notifications, dialogs, written files,
 * log lines, or the native callbacks held in GameNatives.calls. Work that the code posts to the
 * main thread only shows up after idle() drains the looper. So most tests call idle() between the
 * request and the check.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** The device services MainActivity offers the game (push, mail, URLs, trackers, queries). */
public class DeviceServicesTest extends GameTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Alarms are read through the activity's AlarmManager shadow, so each call shows what is
     * scheduled at that moment.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the messages of every log entry whose tag equals one of the given tags, in log
     * order. A tag passed twice adds each matching message twice.
     */
    private static List<String> logs(String... tags) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String t : tags) if (item.tag.equals(t)) out.add(item.msg);
        }
        return out;
    }

    /**
     * The label is the "label" extra of the intent wrapped in the alarm's PendingIntent, which
     * identifies the alarm to CancelLocalPush.
     */
    private static String label(ScheduledAlarm a) {
        return shadowOf(a.operation).getSavedIntent().getStringExtra("label");
    }

    @Test
    public void localPushIsScheduledReplacedShownAndCancelled() {
        // Both requests use the label "daily", so the second must replace the first rather than
        // add a second alarm.
        MainActivity.RequestLocalPush(60, "first", "daily");
        // t0 is taken before the 120-second request and t1 after it. The trigger time must then
        // lie within now + 120 × 1000 ms of that call, which proves both that seconds become
        // milliseconds and that the later delay won over 60.
        long t0 = System.currentTimeMillis() + 120000;
        MainActivity.RequestLocalPush(120, "come back", "daily");
        long t1 = System.currentTimeMillis() + 120000;
        List<ScheduledAlarm> list = alarms().getScheduledAlarms();
        assertEquals(1, list.size());
        long at = list.get(0).triggerAtTime;
        assertTrue(at >= t0 && at <= t1);

        Application app = RuntimeEnvironment.getApplication();
        // Delivers the alarm's own saved intent to the receiver by hand, since the shadow alarm
        // manager never fires alarms.
        new LocalPushReceiver().onReceive(app, shadowOf(list.get(0).operation).getSavedIntent());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the notification must reopen MainActivity, flagged as a launch from a message.
        assertTrue(open.getBooleanExtra(MainActivity.onLaunchFromMessage, false));

        MainActivity.CancelLocalPush("daily");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void mailOpensComposerAndReviewResultReachesGame() {
        // The plain composer is started without a result, so it is read with
        // getNextStartedActivity.
        MainActivity.sendMail("a@example.com", "Hello", "Body");
        idle();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:a@example.com"), mail.getData());
        assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        MainActivity.sendMailForReview("r@example.com", "Review", "Text");
        idle();
        // The review mail is started for a result, and receiving a result for it is what reaches
        // the game.
        Intent review = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("mailto:r@example.com"), review.getData());
        assertEquals("Review", review.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(activity).receiveResult(review, Activity.RESULT_CANCELED, null);
        // A cancelled result still arrives at the game as onSendMailResult(true). It is the only
        // native call because setup cleared the list.
        assertEquals(List.of("onSendMailResult(true)"), GameNatives.calls);
    }

    @Test
    public void urlsOpenInViewer() {
        // goURL is idled before launchUrl runs; the loop below then expects the newer intent, for
        // b, to come back first.
        MainActivity.goURL("https://example.com/a", 0);
        idle();
        MainActivity.launchUrl("https://example.com/b");
        for (String url : new String[] {"https://example.com/b", "https://example.com/a"}) {
            Intent i = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(Uri.parse(url), i.getData());
        }
    }

    @Test
    public void saveStillWritesTheBytes() throws Exception {
        // A JUnit temporary folder gives each run its own file, which is removed afterwards.
        File f = new File(tmp.getRoot(), "still.png");
        byte[] data = {1, 2, 3, 4};
        // The write is only checked after idle(), so it may happen on the main looper rather than
        // inside the call.
        MainActivity.saveStill(data, f.getPath());
        idle();
        assertArrayEquals(data, Files.readAllBytes(f.toPath()));
    }

    @Test
    public void deviceQueries() {
        assertEquals(1, MainActivity.getVersionCode());
        assertFalse(MainActivity.isTablet());
        // A smallest width of 600dp is the case in which isTablet turns true.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertTrue(MainActivity.isTablet());

        // The package starts out unknown, so the query must be false before it is installed.
        assertFalse(MainActivity.isInstallApp("com.example.other"));
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        pm.addActivityIfNotPresent(main);
        // A MAIN/LAUNCHER filter on the added activity lets the package manager resolve a launch
        // intent, which openInstallApp then starts.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        assertTrue(MainActivity.isInstallApp("com.example.other"));

        MainActivity.openInstallApp("com.example.other");
        idle();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void analyticsHitsGoThroughAppTracker() {
        MainActivity.sendGAScreenTracking("Title");
        MainActivity.sendGAEventTracking("Title", "c", "a", "l", 3);
        MainActivity.sendGASocialTracking("twitter", "tweet", "t");
        // All three hits share this prefix, the tracker id, screen name and ad-id flag, followed
        // by the hit type. The event value 3 appears as ev=3.
        String head = "send tid=UA-00000000-0 cd=Title adid=true &t=";
        assertEquals(List.of(head + "screenview", head + "event &ec=c &ea=a &el=l &ev=3",
                head + "social &sn=twitter &sa=tweet &st=t"), logs("GoogleAnalytics"));
    }

    @Test
    public void appIndexingStartsAndEndsWithTheClient() {
        // Setup has already resumed the activity, so stopping it here completes one connect/start
        // and end/disconnect cycle.
        controller.pause().stop();
        String action = " type=http://schema.org/ViewAction status=http://schema.org/CompletedActionStatus"
                + " name=PLACEHOLDER_APP_INDEXING_TITLE description=PLACEHOLDER_APP_INDEXING_DESCRIPTION"
                + " url=android-app://jp.co.welrovan.secret2people/http/placeholder.invalid/secret2people connected=true";
        assertEquals(List.of("connect apis=[AppIndex.API]", "start" + action, "end" + action,
                "disconnect apis=[AppIndex.API]"), logs("GoogleApiClient", "AppIndex"));
    }

    @Test
    public void rewardCenterCountsMissionsAndPortalClaimsThem() {
        // The count is read first, because counts may already exist after setup.
        int before = MainActivity.getRakutenRdNotGetMissionCount();
        MainActivity.sendRakutenRdMission("login");
        idle();
        // Sending a mission raises the count of unclaimed missions by exactly one.
        assertEquals(before + 1, MainActivity.getRakutenRdNotGetMissionCount());
        assertTrue(logs("SessionM").stream().anyMatch(m -> m.startsWith("logAction login ")));

        MainActivity.showRakutenRdCenter();
        idle();
        Dialog portal = ShadowDialog.getLatestDialog();
        assertTrue(portal.isShowing());
        // Showing the portal dialog sets the unclaimed count back to 0.
        assertEquals(0, MainActivity.getRakutenRdNotGetMissionCount());
    }

    @Test
    public void sessionsFollowResumeAndPauseAndKonectGetsIntent() {
        controller.pause();
        // The pause adds the second entry; the first comes from setup's resume.
        assertEquals(List.of("onResume session=resumed", "onPause session=paused"), logs("Adjust"));
        List<String> igaw = logs("IGAW");
        // Only the last two entries are compared, since earlier lines with this tag may come from
        // setup.
        assertEquals(List.of("startSession " + activity.getPackageName(), "endSession"), igaw.subList(igaw.size() - 2, igaw.size()));
        assertTrue(logs("SessionM").containsAll(List.of("onActivityResume MainActivity", "onActivityPause MainActivity")));

        // The new intent is only processed on the following resume, and the last tracker line must
        // echo its action and extras.
        controller.newIntent(new Intent(Intent.ACTION_VIEW).putExtra("push_id", "42"));
        controller.resume();
        List<String> konect = logs("Konect");
        assertEquals("processIntent action=android.intent.action.VIEW extras={push_id=42}", konect.get(konect.size() - 1));

        // With these arguments, a movie-ad setup asks for overlay permission, and the check looks
        // for that request in the log.
        MainActivity.initMovieAd(0, 4);
        idle();
        assertTrue(logs("Konect").stream().anyMatch(m -> m.startsWith("requestOverlayPermission ")));
    }

    @Test
    public void openInstallAppForMissingPackageOnlyLogs() {
        MainActivity.openInstallApp("com.example.missing");
        idle();
        // An unknown package starts no activity; the call only writes a log line.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(logs("secret2people::").contains("[com.example.missing] is not found"));
    }

    @Test
    public void cancelOfUnsetLabelLeavesOtherAlarms() {
        MainActivity.RequestLocalPush(60, "a", "a");
        MainActivity.RequestLocalPush(90, "b", "b");
        // Cancelling a label that was never scheduled must leave both alarms in place.
        MainActivity.CancelLocalPush("never");
        assertEquals(2, alarms().getScheduledAlarms().size());
        // Cancelling by label removes only the alarm with that label, so "b" must survive.
        MainActivity.CancelLocalPush("a");
        List<ScheduledAlarm> left = alarms().getScheduledAlarms();
        assertEquals(1, left.size());
        assertEquals("b", label(left.get(0)));
    }
}
