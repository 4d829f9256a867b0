/*
 * Shows one row per AppInfoModel in the list passed in, with its icon, its name and a switch that
 * reflects whether it is selected. Rows are inflated from item_proxy and their views are filled by
 * ButterKnife. Each bind attaches a click listener that carries the adapter, the row position and
 * the app.
 */
package com.fast.vpn.proxy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fast.vpn.model.AppInfoModel;

import app.dialog.IndexedConsumer;
import app.proxy.apps.AppItemClickListener;

import java.util.List;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ProxyAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<AppInfoModel> apps;
    public IndexedConsumer<AppInfoModel> itemListener;

    public ProxyAdapter(Context context, List<AppInfoModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on each call, so the count follows changes the owner
        // makes to that list.
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AppInfoModel app = apps.get(position);
        // A fresh listener is attached on every bind, because a recycled row would otherwise keep
        // the previous row's position and app.
        viewHolder.lnlProxy.setOnClickListener(new AppItemClickListener(this, position, app));
        viewHolder.imgImage.setImageDrawable(app.getAppIcon());
        viewHolder.tvAppName.setText(app.getAppName());
        // The switch is set on every bind, since a reused row still shows the last app's state.
        viewHolder.switchState.setChecked(app.isSelected());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_proxy, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        ButterKnife.bind(viewHolder, view);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lnlProxy)
        public View lnlProxy;
        @BindView(R.id.imgImage)
        public ImageView imgImage;
        @BindView(R.id.tvAppName)
        public TextView tvAppName;
        @BindView(R.id.switchState)
        public SwitchCompat switchState;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
