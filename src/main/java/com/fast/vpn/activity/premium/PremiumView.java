/*
 * Inflates a premium banner layout into this frame and makes the whole banner one tap target that
 * opens the premium screen. Each constructor routes through init, which inflates the layout, binds
 * lnlRoot and then attaches the click listener.
 */
package com.fast.vpn.activity.premium;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ads.StringUtils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class PremiumView extends FrameLayout {

    @BindView(R.id.lnlRoot)
    public View lnlRoot;
    public Context context;

    public PremiumView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PremiumView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public PremiumView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating must come before binding, because the lnlRoot lookup fails until the layout is
     * attached. The context field comes from getContext, while the listener captures the context
     * that was passed in.
     */
    public void init(Context context) {
        this.context = getContext();
        inflate(context, R.layout.include_premium, this);
        ButterKnife.bind(this, this);

        lnlRoot.setOnClickListener(v -> StringUtils.openPremium(context));

    }

}
