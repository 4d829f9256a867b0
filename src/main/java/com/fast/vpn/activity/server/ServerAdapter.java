/*
 * Shows servers as item_server rows in a RecyclerView, with a click handler on each row. Each row
 * shows a flag image loaded with Glide, the country with an optional city, a check or premium
 * mark, and a section title. The titles are Recommend above the first optimal server, Quick access
 * above the first quick-access copy, and All above the first other server. The list belongs to the
 * owner, which changes it and then calls notifyDataSetChanged.
 */
package com.fast.vpn.activity.server;

import app.util.AppUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fast.vpn.activity.premium.util.ItemBillingStatus;
import com.fast.vpn.model.ServerModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.server.ui.ServerClickListener;
import app.dialog.IndexedConsumer;

import java.util.HashMap;
import java.util.List;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ServerAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Set by the owner after construction; FreeFragment assigns a ServerSelectListener.
     */
    public IndexedConsumer<ServerModel> listener;
    /**
     * Stored as the reference passed in, so the owner's later changes show after a notify.
     */
    public List<ServerModel> servers;
    /**
     * Section titles already shown, each with the row that shows it. It lives as long as the
     * adapter, so each title is set only on the first row bound for it, and again when that row is
     * bound again.
     */
    public HashMap<String, String> titledHeaders = new HashMap<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgImage)
        public ImageView imgImage;
        @BindView(R.id.imgQuality)
        public ImageView imgQuality;
        @BindView(R.id.imgState)
        public ImageView imgState;
        @BindView(R.id.lnlServer)
        public View lnlServer;
        @BindView(R.id.tvCountry)
        public TextView tvCountry;
        @BindView(R.id.tvTitleHeader)
        public TextView tvTitleHeader;

        public ViewHolder(View view) {
            super(view);
        }
    }

    public ServerAdapter(Context context, List<ServerModel> list) {
        this.context = context;
        this.servers = list;
    }

    @Override
    public int getItemCount() {
        return this.servers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ServerModel serverModel = this.servers.get(position);
        // A new click handler on each bind captures this row's position and server, so a recycled
        // view does not report the row it showed before.
        viewHolder.lnlServer.setOnClickListener(new ServerClickListener(this, position, serverModel));
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(serverModel.getImage());
        requestBuilder.dontAnimate();
        // The launcher icon shows while the image loads.
        requestBuilder.placeholder(R.mipmap.ic_launcher_circle);
        requestBuilder.into(viewHolder.imgImage);
        // Example: Japan with the city Tokyo reads "Japan - Tokyo"; with an empty city it reads
        // just "Japan".
        viewHolder.tvCountry.setText(serverModel.getCountryName() + (serverModel.getCity().isEmpty() ? "" : " - " + serverModel.getCity()));
        if (serverModel.isSelect()) {
            viewHolder.imgState.setImageResource(R.drawable.ic_check_selected);
        } else {
            viewHolder.imgState.setImageResource(R.drawable.ic_check_normal);
        }
        // For users without the pro version, the premium mark replaces the check icon set above.
        if (!ItemBillingStatus.getInstance(this.context).isProVersion() && serverModel.isPremium()) {
            viewHolder.imgState.setImageResource(R.mipmap.ic_premium_small);
        }
        // Each section header is shown only once, above the first item of its section
        try {
            String row = String.valueOf(position);
            // Trace for rows opt1, game1, quick1, other1, other2 at positions 0 to 4. Row 0 shows
            // Recommend and stores 0. Row 1 is optimal but not row 0, so it falls to the hiding
            // branch. Row 2 shows Quick access. Row 3 finds no All entry and shows All, storing 3.
            // Row 4 is hidden. Rebinding row 0 shows Recommend again, because the stored row
            // matches.
            if ((!this.titledHeaders.containsKey("Recommend") || row.equals(this.titledHeaders.get("Recommend"))) && serverModel.getGroup().equals("optimal")) {
                viewHolder.tvTitleHeader.setVisibility(View.VISIBLE);
                viewHolder.tvTitleHeader.setText(this.context.getString(R.string.recommend));
                this.titledHeaders.put("Recommend", row);
            } else if ((!this.titledHeaders.containsKey("Quick access") || row.equals(this.titledHeaders.get("Quick access"))) && serverModel.getGroupExtension().equals("quick_access")) {
                viewHolder.tvTitleHeader.setVisibility(View.VISIBLE);
                viewHolder.tvTitleHeader.setText(this.context.getString(R.string.quick_access));
                this.titledHeaders.put("Quick access", row);
            } else if ((this.titledHeaders.containsKey("All") && !row.equals(this.titledHeaders.get("All"))) || serverModel.getGroup().equals("optimal") || serverModel.getGroupExtension().equals("quick_access")) {
                viewHolder.tvTitleHeader.setVisibility(View.GONE);
            } else {
                viewHolder.tvTitleHeader.setVisibility(View.VISIBLE);
                viewHolder.tvTitleHeader.setText(this.context.getString(R.string.all));
                this.titledHeaders.put("All", row);
            }
        } catch (Exception e) {
            // On any error, such as a missing group, the title is hidden and the error is logged,
            // so the row still binds.
            viewHolder.tvTitleHeader.setVisibility(View.GONE);
            AppUtils.logCrashlyticsException(e);
            e.toString();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated with the parent for layout params but not attached, leaving that to
        // the RecyclerView.
        View countryView = LayoutInflater.from(this.context).inflate(R.layout.item_server, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(countryView);
        // ButterKnife fills the holder's fields from the inflated row before the holder is
        // returned.
        ButterKnife.bind(viewHolder, countryView);
        return viewHolder;
    }
}
