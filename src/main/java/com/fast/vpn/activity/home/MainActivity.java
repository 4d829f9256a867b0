/*
 * Hosts the home screen. onCreate inflates a drawer layout, places a HomeFragment in the
 * container, and then runs launch-time checks: an ad consent prompt for users in the EEA or of
 * unknown location, a rating prompt, and an update screen, the last two throttled by launch
 * counters kept in preferences. Drawer items and the share button mostly forward to the fragment's
 * own clickable views, or open web pages and share or email intents. onActivityResult handles
 * request 2111, whose refusal path treats it as the VPN permission answer, and request 2112, which
 * carries the chosen server; both act through the homeFragment field.
 */
package com.fast.vpn.activity.home;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.fast.vpn.activity.premium.util.ItemBillingStatus;
import com.fast.vpn.activity.update.UpdateActivity;
import com.fast.vpn.activity.web.WebActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.data.server.ItemResponseServer;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.UserSessionModel;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;

import app.server.home.HomeDialogCallback;
import app.server.ui.ServerPresenter;
import app.dialogs.ForceUpdateActivity;
import app.dialog.FeedbackDialog;
import app.ads.DialogCallback;
import app.ads.DialogUtils;
import app.ads.SessionManager;

import vpn.core.ActivityUtils;
import vpn.core.NetworkChecker;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class MainActivity extends ForceUpdateActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set in onCreate. onActivityResult and the drawer handlers use it directly, so they depend on
     * onCreate having run first.
     */
    public HomeFragment homeFragment;

    /**
     * Kept as a field so the listener's onConsentFormLoaded can show the very form that load() was
     * called on.
     */
    public ConsentForm consentForm;


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of OK goes straight to starting the connection; any other code is handled as a
        // refusal.
        if (requestCode == 2111) {
            if (resultCode == Activity.RESULT_OK) {
                homeFragment.startConnection();
            } else {
                // VPN permission refused by the user
                HomeFragment fragment = homeFragment;
                // The assignment expression both sets the shared static NetworkChecker.lastLevel
                // and passes that same value to updateState, so the fragment and anything else
                // reading lastLevel agree on not-connected.
                fragment.updateState(NetworkChecker.lastLevel = NetworkChecker.Level.LEVEL_NOTCONNECTED);
                ActivityUtils.setDisconnected(fragment.activity);
                AppUtils.showMessageDialog(fragment.activity, true, fragment.getString(R.string.user_cancel_permission_title),
                        fragment.getString(R.string.user_cancel_permission_msg), new HomeDialogCallback(fragment));
                AppUtils.logFirebaseEvent(fragment.activity, "KiwiCancelPermission");
            }
        } else if (requestCode == 2112 && resultCode == Activity.RESULT_OK) {
            // a server was picked from the server list
            HomeFragment fragment = homeFragment;
            fragment.serverChanged = true;
            // Requires data to be non-null whenever the result is OK. If the extra is missing,
            // selectedServer is null, no model matches, and an empty list is pushed.
            ServerModel selectedServer = (ServerModel) data.getSerializableExtra("ITEM_SERVER");
            ServerPresenter presenter = fragment.serverPresenter;
            boolean proVersion = ItemBillingStatus.getInstance(fragment.activity).isProVersion();
            // With no saved list the JSON is empty and servers stays empty.
            String json = AppUtils.getStringPref("LIST_SERVER", "");
            ArrayList<ServerModel> servers = new ArrayList<>();
            if (!json.isEmpty()) {
                ItemResponseServer response = presenter.gson.fromJson(json, ItemResponseServer.class);
                for (ServerModel model : response.getData()) {
                    // A model is kept when its group plus group extension equals the selected
                    // server's, ignoring case, and its premium flag equals the user's pro status.
                    // Example: the selected server has "US" and "-2", giving the key "US-2". A
                    // model with "us" and "-2" matches for a free user only if isPremium() is
                    // false.
                    if (selectedServer != null && (model.getGroup() + model.getGroupExtension())
                            .equalsIgnoreCase(selectedServer.getGroup() + selectedServer.getGroupExtension())
                            && model.isPremium() == proVersion) {
                        servers.add(model);
                    }
                }
            }
            // The refreshed list is pushed only while the presenter has a view attached; otherwise
            // it is discarded.
            if (presenter.isViewAdded()) {
                presenter.view.showServersRefreshed(true, servers);
            }
            // Hands the chosen server to the fragment after the list has been refreshed.
            homeFragment.selectServer((ServerModel) data.getSerializableExtra("ITEM_SERVER"));
            // Clears the session flag once the pick has been applied.
            SessionManager.getInstance().selectingServer = false;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // With the drawer open, back only closes the drawer and no exit dialog is shown.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // No dialog is opened once the activity is finishing.
            if (!activity.isFinishing()) {
                AppUtils.showConfirmDialog(activity, getString(R.string.exit_app), getString(R.string.do_you_want_exit_app), new DialogCallback() {
                    @Override
                    public void onAccept() {
                        try {
                            // Sends the whole task to the background instead of finishing the
                            // activity; any exception is swallowed, so accept never crashes.
                            MainActivity.this.moveTaskToBack(true);
                        } catch (Exception ignored) {

                        }
                    }

                    @Override
                    public void onDecline() {

                    }

                    @Override
                    public void onLater() {
                        // Here this is the anonymous DialogCallback, not the activity.
                        DialogUtils.bindCallback(this);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AppUtils.logFirebaseEvent(activity, "MainActivity");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        // A new fragment is created on every onCreate, and replace swaps out any fragment already
        // in the container, so the field always points at the one shown.
        homeFragment = new HomeFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, homeFragment);

        ft.commit();

        //share
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The shared text is the share string followed by the store link built from
                    // this app's package name.
                    String link = getString(R.string.share_string)
                            + "\n\n"
                            + "https://play.google.com/store/apps/details?id="
                            + activity.getApplicationContext().getPackageName()
                            + " \n\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + link);
                    startActivity(sendIntent);
                    AppUtils.logFirebaseEvent(activity, "HOME_SHARE");
                } catch (Exception ignored) {

                }
            }
        });
        findViewById(R.id.btnShare).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Each long press raises the counter by one, and a toast appears on every third.
                // Example: the counter starts absent, presses store 1, 2 and 3, and the third
                // shows the toast. The read below sees the value just written, so its default of 1
                // is not used.
                AppUtils.putIntPref("PREF_PREMIUM_MANUAL", AppUtils.getIntPref("PREF_PREMIUM_MANUAL", 0) + 1);
                if (AppUtils.getIntPref("PREF_PREMIUM_MANUAL", 1) % 3 == 0) {
                    Toast.makeText(activity, "DONE", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        //check GDPR
        if (ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown()) {
            String pubId = "pub-0000000000000000";
            String[] publisherIds = {pubId};
            ConsentInformation consentInformation = ConsentInformation.getInstance(activity);
            // Runs only for users in the EEA or of unknown location. The update is asynchronous,
            // and the result is handled in the callbacks below.
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    ConsentInformation.getInstance(activity).setConsentStatus(consentStatus);
                    // A consent form is built only when the status comes back UNKNOWN; any known
                    // status is just stored.
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        URL privacyUrl = null;
                        try {
                            privacyUrl = new URL("http://host.example/privacy.html");
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        // The form offers personalized ads, non-personalized ads and an ad-free
                        // choice. It is shown as soon as it has loaded, and the open, close and
                        // error callbacks take no action.
                        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                                .withListener(new ConsentFormListener() {
                                    @Override
                                    public void onConsentFormLoaded() {
                                        // Consent form loaded successfully.
                                        consentForm.show();
                                    }

                                    @Override
                                    public void onConsentFormOpened() {
                                        // Consent form was displayed.
                                    }

                                    @Override
                                    public void onConsentFormClosed(
                                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // Consent form was closed.
                                    }

                                    @Override
                                    public void onConsentFormError(String errorDescription) {
                                        // Consent form error.
                                    }
                                })
                                .withPersonalizedAdsOption()
                                .withNonPersonalizedAdsOption()
                                .withAdFreeOption()
                                .build();
                        // Loading is asynchronous; the show() call happens in onConsentFormLoaded.
                        consentForm.load();
                    }
                }

                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                }
            });
        }

        //rating prompt
        if (!AppUtils.prefs.getBoolean("PREF_RATEME", false)) {
            // Skipped entirely once PREF_RATEME is true. Trace: on the first launch the key is
            // absent, so the read defaults to 1 (no prompt) and 0+1 = 1 is stored. Later launches
            // read 1, 2, 3, and so on, so the prompt shows on the third launch (value 2) and then
            // whenever the stored value is a multiple of 6: the seventh launch, the thirteenth,
            // and so on.
            if (AppUtils.getIntPref("PREF_RATINGBAR_COUNT", 1) == 2
                    || AppUtils.getIntPref("PREF_RATINGBAR_COUNT", 1) % 6 == 0) {
                AppUtils.showRatingDialog(activity);
            }
            AppUtils.putIntPref("PREF_RATINGBAR_COUNT", AppUtils.getIntPref("PREF_RATINGBAR_COUNT", 0) + 1);
        }

        //update
        ItemBillingStatus.getInstance(activity);
        ItemAppSetting appSetting = ItemAppSetting.getInstance();
        // The update path runs only when the app setting's value exceeds 33. Its counter starts
        // from 1, so the update screen opens when the read value is 5, 10, 15 and so on: on the
        // fifth, tenth and later qualifying launches.
        if (33 < appSetting.getAndroidVersion()) {
            if (AppUtils.getIntPref("PREF_NUMBER_SHOW_UPDATE", 1) % 5 == 0) {
                startActivity(new Intent(activity, UpdateActivity.class));
            }
            AppUtils.putIntPref("PREF_NUMBER_SHOW_UPDATE", AppUtils.getIntPref("PREF_NUMBER_SHOW_UPDATE", 1) + 1);
        } else {
            // Otherwise the only action is logging an event when the user session is offline.
            if (!UserSessionModel.getInstance().isOnline()) {
                //Log
                AppUtils.logFirebaseEvent(activity, "KiwiSessionOffline");
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_my_ip) {
            // performClick sends the tap through the fragment's bound onClick, the same path as
            // touching the view, and is skipped if the fragment is absent.
            if (homeFragment != null)
                homeFragment.tvIp.performClick();
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_split_tunnelling) {
            if (homeFragment != null)
                homeFragment.fmProxyMode.performClick();
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_location) {
            if (homeFragment != null)
                homeFragment.lnlServer.performClick();
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_feedback) {
            new FeedbackDialog().buildDialog(activity);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_privacy) {
            // The web pages open without closing the drawer, unlike the items above.
            WebActivity.open(activity, item.getTitle().toString(), "https://host.example/privacy.html");
        } else if (id == R.id.nav_termofuse) {
            WebActivity.open(activity, item.getTitle().toString(), "https://host.example/terms.html");
        } else if (id == R.id.nav_license) {
            WebActivity.open(activity, item.getTitle().toString(), "https://host.example/license.html");
        } else if (id == R.id.nav_FAQ) {
            WebActivity.open(activity, item.getTitle().toString(), "https://host.example/faq.html");
        } else if (id == R.id.nav_share) {
            // Builds the same text as the share button but logs NAV_SHARE; failures to start the
            // chooser are ignored.
            try {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String link = getString(R.string.share_string)
                        + "\n\n"
                        + "https://play.google.com/store/apps/details?id="
                        + activity.getApplicationContext().getPackageName()
                        + " \n\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + link);
                startActivity(sendIntent);
                AppUtils.logFirebaseEvent(activity, "NAV_SHARE");
            } catch (Exception ignored) {

            }
        } else if (id == R.id.nav_rate) {
            AppUtils.showRatingDialog(activity);
        } else if (id == R.id.nav_contact) {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{getString(R.string.email_contact)});
            // The subject is "Request [", the current time in milliseconds, "]", the app name, a
            // space and "33". For example, a time value of 123 gives "Request [123]" followed by
            // the app name and " 33".
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, ("Request [")
                    .concat(String.valueOf(System.currentTimeMillis())).concat("]")
                    .concat(getString(R.string.app_name).concat(" ").concat("33")));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "...");
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Email App"));
        }
        // Always returns true, so the tapped item is shown as selected even for items that only
        // open another screen.
        return true;
    }
}
