/*
 * Connects IpInfoActivity's annotated fields and its back button to the views of an inflated
 * layout. ButterKnife.bind finds this class by the target class name plus _ViewBinding and calls
 * this constructor. The constructor looks up each id in the source view, casts the view to the
 * field's type and assigns it to the target's public field, then wires imgBack to the activity's
 * onClick. Every lookup is required, so the layout has to be set before binding.
 */
package com.fast.vpn.activity.ipinfo;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fast.vpn.view.AdLargeView;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class IpInfoActivity_ViewBinding implements Unbinder {
    /**
     * The back button that receives the click listener; unbind below leaves both the reference and
     * the listener in place.
     */
    public View imgBackView;

    @UiThread
    public IpInfoActivity_ViewBinding(final IpInfoActivity target, View source) {
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // the layout, and castView does the same when the view is not of the expected class. A
        // layout change therefore fails at binding time, not later as a null field.
        target.tvIp = Utils.castView(Utils.findRequiredView(source, R.id.tvIp, "field 'tvIp'"), R.id.tvIp, "field 'tvIp'", TextView.class);
        target.tvCountryName = Utils.castView(Utils.findRequiredView(source, R.id.tvCountryName, "field 'tvCountryName'"), R.id.tvCountryName, "field 'tvCountryName'", TextView.class);
        target.tvCountryCode = Utils.castView(Utils.findRequiredView(source, R.id.tvCountryCode, "field 'tvCountryCode'"), R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
        target.tvRegione = Utils.castView(Utils.findRequiredView(source, R.id.tvRegione, "field 'tvRegione'"), R.id.tvRegione, "field 'tvRegione'", TextView.class);
        target.tvTimezone = Utils.castView(Utils.findRequiredView(source, R.id.tvTimezone, "field 'tvTimezone'"), R.id.tvTimezone, "field 'tvTimezone'", TextView.class);
        target.tvZip = Utils.castView(Utils.findRequiredView(source, R.id.tvZip, "field 'tvZip'"), R.id.tvZip, "field 'tvZip'", TextView.class);
        target.tvIp1 = Utils.castView(Utils.findRequiredView(source, R.id.tvIp1, "field 'tvIp1'"), R.id.tvIp1, "field 'tvIp1'", TextView.class);
        target.tvCountryName1 = Utils.castView(Utils.findRequiredView(source, R.id.tvCountryName1, "field 'tvCountryName1'"), R.id.tvCountryName1, "field 'tvCountryName1'", TextView.class);
        target.tvCountryCode1 = Utils.castView(Utils.findRequiredView(source, R.id.tvCountryCode1, "field 'tvCountryCode1'"), R.id.tvCountryCode1, "field 'tvCountryCode1'", TextView.class);
        target.tvRegione1 = Utils.castView(Utils.findRequiredView(source, R.id.tvRegione1, "field 'tvRegione1'"), R.id.tvRegione1, "field 'tvRegione1'", TextView.class);
        target.tvTimezone1 = Utils.castView(Utils.findRequiredView(source, R.id.tvTimezone1, "field 'tvTimezone1'"), R.id.tvTimezone1, "field 'tvTimezone1'", TextView.class);
        target.tvZip1 = Utils.castView(Utils.findRequiredView(source, R.id.tvZip1, "field 'tvZip1'"), R.id.tvZip1, "field 'tvZip1'", TextView.class);
        target.progressLoading = Utils.castView(Utils.findRequiredView(source, R.id.progressLoading, "field 'progressLoading'"), R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
        // lnlServer is declared as a plain View, so no cast is needed.
        target.lnlServer = Utils.findRequiredView(source, R.id.lnlServer, "field 'lnlServer'");
        target.adView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'adView'"), R.id.adView, "field 'adView'", AdLargeView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
        imgBackView = view;
        // The debouncing listener drops further taps until the main thread's next pass, so a rapid
        // double tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
