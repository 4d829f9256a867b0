/*
 * Hosts the free home screen. It sets up a navigation drawer tied to the toolbar and places a
 * HomeFragmentFree in the container. Drawer choices are routed either to clicks on that fragment's
 * views or to web, share, rating, feedback and contact screens. The homeFragment reference created
 * in onCreate is shared with onNavigationItemSelected and onActivityResult, which reach into its
 * public views, presenter and connection methods. Results for the two request codes go back into
 * that fragment to connect, to report a refused permission or to switch server. Launch counters
 * kept in int preferences decide when the rating and update screens appear.
 */
package com.fast.vpn.activity.home;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.DialogCallback;
import app.ads.DialogUtils;
import app.dialog.DialogBase;
import app.dialog.FeedbackDialog;
import app.server.ui.ServerPresenter;

import com.fast.vpn.activity.premium.util.ItemBillingStatus;
import com.fast.vpn.activity.update.UpdateActivity;
import com.fast.vpn.activity.web.WebActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.data.server.ItemResponseServer;
import com.fast.vpn.model.ServerModel;
import com.google.android.material.navigation.NavigationView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class MainActivityFree extends DialogBase implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned only in onCreate. The drawer handlers and onActivityResult all act on this same
     * instance, so it has to be set before any of them run.
     */
    public HomeFragmentFree homeFragment;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onBackPressed() { //Khi nhấn nút BACK điện thoại
        DrawerLayout drawer = findViewById(R.id.drawer_layout);//drawer hiện ra danh sách khi nhấn vào menu 3 gạch
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);//đóng drawer
        } else if (!activity.isFinishing()) {
            //Show popup thoát app
            AppUtils.showConfirmDialog(activity, getString(R.string.exit_app),
                    getString(R.string.do_you_want_exit_app), new DialogCallback() {
                        @Override
                        public void onLater() {
                            DialogUtils.bindCallback(this);
                        }

                        @Override
                        public void onAccept() {
                            try {
                                moveTaskToBack(true);
                            } catch (Exception ignored) {
                            }
                        }

                        @Override
                        public void onDecline() {
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or the toolbar, drawer and
        // share button lookups return null.
        setContentView(R.layout.activity_main);
        AppUtils.logFirebaseEvent(activity, "MainActivityFree");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        //khi ấn vào nút 3 gạch thì hiện ra drawer
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer indicator match whether the drawer is currently
        // open or closed.
        toggle.syncState();
        // Every drawer item tap arrives in onNavigationItemSelected of this activity.
        navigationView.setNavigationItemSelectedListener(this);

        //Show home fragment
        homeFragment = new HomeFragmentFree();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace, not add, so any fragment already in the container is removed and only this
        // homeFragment is shown there.
        fragmentTransaction.replace(R.id.container, homeFragment);
        fragmentTransaction.commit();

        //Khi click share thì hiện dialog share content
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The shared text is the share_string resource followed by a store listing
                    // link built from this app's package name. Exceptions from building or
                    // starting the send intent, for example when no app can handle it, are
                    // swallowed.
                    Intent s = new Intent(Intent.ACTION_SEND);
                    s.setType("text/plain");
                    s.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String sAux = "\n" + getString(R.string.share_string) + "\n\n";
                    sAux = sAux + "https://play.google.com/store/apps/details?id="
                            + activity.getApplicationContext().getPackageName() + " \n\n";
                    s.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(s);
                    AppUtils.logFirebaseEvent(activity, "HOME_SHARE");
                } catch (Exception ignored) {
                }
            }
        });

        findViewById(R.id.btnShare).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Each long press adds one to PREF_PREMIUM_MANUAL. A toast shows whenever the new
                // count is a multiple of 3: counts 1 and 2 stay silent, 3 shows it, then 6, 9 and
                // so on. Returning false leaves the long press unconsumed.
                AppUtils.putIntPref("PREF_PREMIUM_MANUAL", AppUtils.getIntPref("PREF_PREMIUM_MANUAL", 0) + 1);
                if (AppUtils.getIntPref("PREF_PREMIUM_MANUAL", 1) % 3 == 0) {
                    Toast.makeText(activity, "DONE", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        //show rating dialog when the counter is 2 or a multiple of 6
        if (!AppUtils.prefs.getBoolean("PREF_RATEME", false)) {
            // PREF_RATINGBAR_COUNT is read with default 1 but incremented from default 0. From a
            // fresh install the reads therefore go 1, 1, 2, 3, and so on. The dialog first shows
            // on the third launch (value 2), then at 6, 12 and each later multiple of 6, as long
            // as PREF_RATEME is false.
            if (AppUtils.getIntPref("PREF_RATINGBAR_COUNT", 1) == 2 || AppUtils.getIntPref("PREF_RATINGBAR_COUNT", 1) % 6 == 0) {
                AppUtils.showRatingDialog(activity);
            }
            AppUtils.putIntPref("PREF_RATINGBAR_COUNT", AppUtils.getIntPref("PREF_RATINGBAR_COUNT", 0) + 1);
        }

        //kiểm tra subscrible PLAN cua member
        ItemBillingStatus.getInstance(activity);
        //every 5th time, open the update screen while the setting's version is above 33
        if (33 < ItemAppSetting.getInstance().getAndroidVersion()) {
            if (AppUtils.getIntPref("PREF_NUMBER_SHOW_UPDATE", 1) % 5 == 0) {
                startActivity(new Intent(activity, UpdateActivity.class));
            }
            AppUtils.putIntPref("PREF_NUMBER_SHOW_UPDATE", AppUtils.getIntPref("PREF_NUMBER_SHOW_UPDATE", 1) + 1);
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //Chọn item ở menu 3 gạch
        int id = item.getItemId();
        // Home only closes the drawer, because the home fragment is already in the container.
        if (id == R.id.nav_home) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_my_ip) { //My ip
            // These items forward to the home fragment by calling performClick on its public
            // views, so the fragment's own listeners do the work. The null check skips the click
            // when there is no fragment, and the drawer still closes.
            if (homeFragment != null) {
                homeFragment.tvIp.performClick();
            }
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
        } else if (id == R.id.nav_split_tunnelling) { //Khoi dong vpn chi danh cho mot so app da chon
            if (homeFragment != null) {
                homeFragment.fmProxyMode.performClick();
            }
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_location) {  //Chọn location
            if (homeFragment != null) {
                homeFragment.lnlServer.performClick();
            }
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_feedback) {
            new FeedbackDialog().buildDialog(activity);
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_privacy) {
            // These pages open in WebActivity with the tapped item's title as the page title. The
            // drawer is not closed for them.
            WebActivity.open(activity, item.getTitle().toString(), "https://app-site.example/privacy.html");

        } else if (id == R.id.nav_termofuse) {
            WebActivity.open(activity, item.getTitle().toString(), "https://app-site.example/term.html");
        } else if (id == R.id.nav_license) {
            WebActivity.open(activity, item.getTitle().toString(), "https://app-site.example/license.html");
        } else if (id == R.id.nav_FAQ) {
            WebActivity.open(activity, item.getTitle().toString(), "https://app-site.example/faq.html");
        } else if (id == R.id.nav_share) {
            // The share text is the same as for the toolbar button, but the event is logged as
            // NAV_SHARE instead of HOME_SHARE.
            try {
                Intent s = new Intent(Intent.ACTION_SEND);
                s.setType("text/plain");
                s.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String sAux = "\n" + getString(R.string.share_string) + "\n\n";
                sAux = sAux + "https://play.google.com/store/apps/details?id="
                        + activity.getApplicationContext().getPackageName() + " \n\n";
                s.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(s);
                AppUtils.logFirebaseEvent(activity, "NAV_SHARE");
            } catch (Exception ignored) {
            }

        } else if (id == R.id.nav_rate) {
            AppUtils.showRatingDialog(activity);

        } else if (id == R.id.nav_contact) {
            // The subject is "Request", the current time in milliseconds in brackets, the app name
            // and the constant 33. The message/rfc822 type lets the chooser offer apps that handle
            // that type.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_contact)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request [" + System.currentTimeMillis() + "]"
                    + getString(R.string.app_name) + " " + "33");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "...");
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Email App"));
        }
        // Returning true in every branch marks the item as handled, including ids that match none
        // of the branches.
        return true;
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //2111: VPN permission result
        if (requestCode == 2111 && resultCode == RESULT_OK) {
            // A granted permission starts the connection with the fragment's current server. Any
            // other result for 2111 counts as a refusal: the fragment shows disconnected, a dialog
            // explains the cancelled permission and the cancellation is logged.
            homeFragment.toggleConnection("CONNECT_BUTTON", homeFragment.server);
        } else if (requestCode == 2111) {
            homeFragment.showDisconnected();
            AppUtils.showMessageDialog(homeFragment.hostActivity, true, homeFragment.getString(R.string.user_cancel_permission_title), homeFragment.getString(R.string.user_cancel_permission_msg), () -> {
            });
            AppUtils.logFirebaseEvent(homeFragment.hostActivity, "KiwiCancelPermission");
        } else if (requestCode == 2112 && resultCode == RESULT_OK) {
            //2112: server picked from the list
            ServerModel selectedServer = (ServerModel) data.getSerializableExtra("ITEM_SERVER");
            // The list is rebuilt from the cached JSON in LIST_SERVER_WIREGUARD. With an empty
            // cache or a null extra it stays empty. It is pushed to the presenter's view only
            // while that view is attached.
            ServerPresenter presenter = homeFragment.presenter;
            String sServers = AppUtils.getStringPref("LIST_SERVER_WIREGUARD", "");
            ArrayList<ServerModel> listServers = new ArrayList<>();
            if (!sServers.isEmpty()) {
                ItemResponseServer responseServer = presenter.gson.fromJson(sServers, ItemResponseServer.class);
                //free servers of the same group as the picked one
                for (ServerModel model : responseServer.getData()) {
                    // The group match ignores case, and premium servers are skipped even within
                    // the same group.
                    if (selectedServer != null && model.getGroup().equalsIgnoreCase(selectedServer.getGroup())
                            && !model.isPremium()) {
                        listServers.add(model);
                    }
                }
            }
            if (presenter.isViewAdded()) {
                presenter.view.showServersRefreshed(true, listServers);
            }
            ServerModel server = (ServerModel) data.getSerializableExtra("ITEM_SERVER");
            // The server is always selected in the fragment. Only when the VPN is already
            // connected are the image and country name updated and the connection toggled to the
            // new server with source CLICK_IN_LIST.
            homeFragment.selectServer(server);
            if (homeFragment.isVpnConnected()) {
                // Glide loads the server image into the fragment's image view without animation,
                // with ic_place_holder shown until it arrives.
                RequestBuilder<Drawable> requestBuilder = Glide.with(homeFragment.hostActivity).load(server.getImage());
                requestBuilder.dontAnimate();
                requestBuilder.placeholder(R.drawable.ic_place_holder);
                requestBuilder.into(homeFragment.imgImage);
                homeFragment.tvCountry.setText(server.getCountryName());
                homeFragment.toggleConnection("CLICK_IN_LIST", server);
            }
        }
    }

}
