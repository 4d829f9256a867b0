/*
 * Drives MainActivity's navigation drawer and the screens it opens, plus the rating, feedback,
 * update, warning, consent, reconnect and privacy flows, against the backend from Hosted.pointApp.
 * Most flows are set up by writing preferences such as PREF_APP_SETTING and resetting
 * ItemAppSetting so the app rereads them. The test then opens a screen and reads the intent it
 * started or the latest dialog. The helpers share the activity field: open sets it and waits for
 * the server list, and pick, next and dialog all act on it.
 */
package com.fast.vpn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.app.NotificationCompat;

import com.fast.vpn.activity.ipinfo.IpInfoActivity;
import com.fast.vpn.activity.server.ServerActivity;
import com.fast.vpn.activity.update.UpdateActivity;
import com.fast.vpn.activity.user.privacy.UserPrivacyActivity;
import com.fast.vpn.activity.web.WebActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.proxy.ProxyActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppUtils;
import kiwivpn.connectip.ipchanger.unblocksites.R;
import standin.BackendServer;
import standin.Hosted;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndSideScreensTest {
    BackendServer server;
    MainActivity activity;

    @Before
    public void pointApp() throws Exception {
        server = Hosted.pointApp();
        ItemAppSetting.resetValues();
    }

    @After
    public void clear() {
        Hosted.closeScreens();
        // The consent inputs are JVM-wide system properties that persist across tests, so they are
        // cleared here or they would leak into the next test.
        System.clearProperty("consent.inEea");
        System.clearProperty("consent.status");
    }

    MainActivity open() throws Exception {
        activity = Hosted.open(MainActivity.class);
        // Waiting on homeFragment.server means the server list has loaded before a test touches
        // the screen.
        Hosted.waitFor(() -> activity.homeFragment.server != null);
        return activity;
    }

    void pick(int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The item is handed straight to the listener. A second of main-looper time then passes,
        // so work posted with a delay after the selection has run.
        activity.onNavigationItemSelected(nav.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    Intent next() {
        // Consumes the oldest started activity not yet read, or gives null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        open();
        pick(R.id.nav_home);
        // Home is already showing, so no activity starts.
        assertNull("home stays on the home screen", next());

        // A minimal local-IP record holding only the query field is stored before My IP is picked,
        // so that screen has a record to open with.
        AppUtils.putStringPref("PREF_IP_LOCAL", "{\"query\":\"127.0.0.1\"}");
        pick(R.id.nav_my_ip);
        assertEquals(IpInfoActivity.class.getName(), screen(next()));
        pick(R.id.nav_split_tunnelling);
        assertEquals(ProxyActivity.class.getName(), screen(next()));
        pick(R.id.nav_location);
        assertEquals(ServerActivity.class.getName(), screen(next()));

        pick(R.id.nav_privacy);
        Intent web = next();
        assertEquals(WebActivity.class.getName(), screen(web));
        assertEquals("Privacy policy", web.getStringExtra("TITLE"));

        // Share from the drawer sends the share text, and the share button on the home screen
        // starts a plain ACTION_SEND.
        pick(R.id.nav_share);
        assertTrue(next().getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.share_string)));
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_SEND, next().getAction());

        pick(R.id.nav_contact);
        // Contact starts a chooser whose wrapped mail intent carries the contact address. Its
        // subject must be "Request [", any run of digits, then "]Fast VPN 33".
        Intent chooser = next();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.email_contact), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).matches("Request \\[\\d+\\]Fast VPN 33"));

        pick(R.id.nav_rate);
        // Rate shows the rating dialog, recognised by its submit button.
        assertEquals(activity.getString(R.string.submit), ((Button) dialog().findViewById(R.id.btnOK)).getText().toString());
    }

    @Test
    public void theWebPageShowsItsTitleAndHidesTheSpinnerWhenLoaded() {
        // WebActivity takes its title and page from the TITLE and URL extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("TITLE", "FAQ").putExtra("URL", "https://host.example/faq.html");
        WebActivity web = Hosted.open(WebActivity.class, intent);
        assertEquals("FAQ", web.tvTitle.getText().toString());
        assertEquals("https://host.example/faq.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.loading.getVisibility());
        // The spinner stays up until the WebViewClient reports the page finished, which the test
        // triggers by hand.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, "https://host.example/faq.html");
        assertEquals(View.GONE, web.loading.getVisibility());
        // The idle lets work posted from the back tap run before isFinishing is read.
        web.imgBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backWithTheDrawerClosedAsksToExit() throws Exception {
        open();
        // With the drawer closed, back asks to exit instead of leaving at once. Confirming moves
        // the task to the back rather than finishing it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_app), Hosted.dialogTitle());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void feedbackIsSentWithTheLastSession() throws Exception {
        // The last session stored in the prefs supplies the sessionId that the feedback carries.
        AppUtils.putStringPref("PREF_LAST_SESSION", "{\"sessionId\":\"s-1\",\"serverIp\":\"198.51.100.11\"}");
        open();
        pick(R.id.nav_feedback);
        AlertDialog feedback = dialog();
        AppCompatRatingBar stars = feedback.getWindow().findViewById(R.id.ratingBar);
        Button send = feedback.getWindow().findViewById(R.id.btnOK);
        // Send starts hidden, and the comment box shows once the third reason is picked.
        assertEquals(View.GONE, send.getVisibility());
        ((RadioButton) feedback.getWindow().findViewById(R.id.radio3)).setChecked(true);
        EditText comment = feedback.getWindow().findViewById(R.id.edtComment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.setText("video sites");
        stars.setRating(2);
        send.performClick();
        // The send reaches the backend asynchronously. A two-star rating with the third reason is
        // expected as type -2 and reason 3, and the dialog closes after sending.
        Hosted.waitFor(() -> server.received("feedback").size() == 1);
        assertEquals("s-1", server.received("feedback").get(0).get("sessionId").getAsString());
        assertEquals(-2, server.received("feedback").get(0).get("type").getAsInt());
        assertEquals(3, server.received("feedback").get(0).get("reason").getAsInt());
        assertEquals("video sites", server.received("feedback").get(0).get("reasonDetail").getAsString());
        assertFalse(feedback.isShowing());
    }

    @Test
    public void theRatingPromptShowsOnTheThirdLaunchAndEverySixthUntilRated() throws Exception {
        for (int launch = 1; launch <= 13; launch++) {
            // Clearing the dialog record on each launch means getLatestDialog sees only that
            // launch's dialog, and a rating bar tells the prompt apart from other dialogs.
            ShadowDialog.reset();
            Hosted.open(MainActivity.class);
            AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
            boolean rating = shown != null && shown.findViewById(R.id.ratingBar) != null;
            // Of thirteen launches, only the 3rd, 7th and 13th show the prompt.
            assertEquals("launch " + launch, launch == 3 || launch == 7 || launch == 13, rating);
        }
        // The 13th launch's prompt is still the latest dialog. Five stars and OK mark the app
        // rated and open its store page from the application context.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        AppCompatRatingBar stars = prompt.findViewById(R.id.ratingBar);
        stars.setRating(5);
        prompt.findViewById(R.id.btnOK).performClick();
        assertTrue(AppUtils.prefs.getBoolean("PREF_RATEME", false));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=kiwivpn.connectip.ipchanger.unblocksites", store.getDataString());

        // Even with the launch counter forced to 18, no prompt follows once PREF_RATEME is set.
        AppUtils.putIntPref("PREF_RATINGBAR_COUNT", 18);
        ShadowDialog.reset();
        Hosted.open(MainActivity.class);
        assertNull("no prompt once rated", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionShowsTheNoticeAndOffersTheUpdate() throws Exception {
        // A stored androidVersion of 34 puts its message in the notice bar, and the androidMarket
        // package is the one the store link opens.
        AppUtils.putStringPref("PREF_APP_SETTING", "{\"androidVersion\":34,\"androidMsgUpdate\":\"Version 34 is out\",\"androidMarket\":\"kiwivpn.connectip.ipchanger.unblocksites\"}");
        // ItemAppSetting is reset so the singleton rereads the setting written just above.
        ItemAppSetting.resetValues();
        open();
        TextView notice = activity.findViewById(R.id.tvNotification);
        assertEquals("Version 34 is out", notice.getText().toString());
        notice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New Version", Hosted.dialogTitle());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=kiwivpn.connectip.ipchanger.unblocksites", next().getDataString());
    }

    @Test
    public void everyFifthLaunchOpensTheUpdateScreen() throws Exception {
        AppUtils.putStringPref("PREF_APP_SETTING", "{\"androidVersion\":34}");
        ItemAppSetting.resetValues();
        // With a newer version and no message, launches 1 to 4 start no UpdateActivity and the 5th
        // starts it.
        for (int launch = 1; launch <= 5; launch++) {
            MainActivity main = Hosted.open(MainActivity.class);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("launch " + launch, launch == 5, next != null && screen(next).equals(UpdateActivity.class.getName()));
        }
        UpdateActivity update = Hosted.open(UpdateActivity.class);
        // Without a forced update, the screen offers to ask later, and that option just finishes
        // it.
        assertEquals(View.VISIBLE, update.tvAskMeLater.getVisibility());
        update.tvUpdate.performClick();
        assertTrue(shadowOf(update).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        update.tvAskMeLater.performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void aForcedUpdateCannotBeLeft() throws Exception {
        // An androidForceUpdate of 33 makes the update mandatory. The privacy screen sends the
        // user straight to UpdateActivity, ask-me-later is hidden, and back is swallowed.
        AppUtils.putStringPref("PREF_APP_SETTING", "{\"androidForceUpdate\":33}");
        ItemAppSetting.resetValues();
        UserPrivacyActivity privacy = Hosted.open(UserPrivacyActivity.class);
        assertEquals(UpdateActivity.class.getName(), screen(shadowOf(privacy).getNextStartedActivity()));
        UpdateActivity update = Hosted.open(UpdateActivity.class);
        assertEquals(View.GONE, update.tvAskMeLater.getVisibility());
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }

    @Test
    public void aWarningReplacesTheNoticeAndOpensAnAlert() throws Exception {
        // With androidMsgWarringEnable at 1, the warning text takes over the notice bar from the
        // update message and opens the service alert instead.
        AppUtils.putStringPref("PREF_APP_SETTING", "{\"androidVersion\":34,\"androidMsgUpdate\":\"update\",\"androidMsgWarringEnable\":1,\"androidMsgWarring\":\"Servers are busy\"}");
        ItemAppSetting.resetValues();
        open();
        TextView notice = activity.findViewById(R.id.tvNotification);
        assertEquals("Servers are busy", notice.getText().toString());
        notice.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.service_alert), Hosted.dialogTitle());
    }

    @Test
    public void consentShowsTheFormOnlyForAnUnknownStatusInTheEea() throws Exception {
        open();
        // Outside the EEA, no dialog titled Consent appears.
        assertFalse(ShadowDialog.getLatestDialog() != null && "Consent".equals(shadowOf(ShadowDialog.getLatestDialog()).getTitle()));

        // The consent check reads its region and status from these system properties, and a known
        // PERSONALIZED status needs no form.
        System.setProperty("consent.inEea", "true");
        System.setProperty("consent.status", "PERSONALIZED");
        ShadowDialog.reset();
        open();
        assertNull(activity.consentForm);

        // Only an UNKNOWN status inside the EEA brings up the form, which can appear after the
        // screen opens, hence the wait.
        System.setProperty("consent.status", "UNKNOWN");
        open();
        Hosted.waitFor(() -> activity.consentForm != null && activity.consentForm.isShowing());
    }

    @Test
    public void reconnectClearsTheVpnNotificationsAndPrivacyAcceptCloses() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification with id 2354 is posted first, and opening ReconnectActivity must leave
        // none behind.
        manager.notify(2354, new NotificationCompat.Builder(app, "vpn").setSmallIcon(R.drawable.ic_status_bar).setContentTitle("VPN").build());
        Hosted.open(ReconnectActivity.class);
        assertEquals(0, shadowOf(manager).size());

        UserPrivacyActivity privacy = Hosted.open(UserPrivacyActivity.class);
        privacy.findViewById(R.id.tvAccept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(privacy.isFinishing());
    }
}
