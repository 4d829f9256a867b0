/*
 * Loads the installed apps on a background thread and fills the activity's lists for per-app proxy
 * selection. doInBackground keeps only packages granted INTERNET that are not on the block list,
 * sorted by name; its progress updates set the message of the dialog that onPreExecute showed.
 * onPostExecute runs on the UI thread and marks each app selected if savedApps contains it. It
 * drops system apps and this app's own package, and adds the same objects to both appList and
 * filteredApps, so a selection change shows in both.
 */
package app.proxy.apps;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.AppBlockModel;
import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.proxy.ProxyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class InstalledAppsLoader extends AsyncTask<Void, Integer, List<AppInfoModel>> {

    public int progress = 0;
    public final ProxyActivity activity;

    public InstalledAppsLoader(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<AppInfoModel> doInBackground(Void... params) {
        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> packList = packageManager.getInstalledPackages(0);
        PackageInfo packInfo;
        // Progress is reported as (done, total): for 120 packages the pairs are (0,120), then
        // (1,120) up to (120,120).
        publishProgress(progress, packList.size());
        List<AppInfoModel> packageList = new ArrayList<>();
        for (int i = 0; i < packList.size(); i++) {
            publishProgress(++progress, packList.size());
            packInfo = packList.get(i);
            AppInfoModel appInfo = new AppInfoModel();
            appInfo.setAppIcon(packInfo.applicationInfo.loadIcon(packageManager));
            appInfo.setUserApp(true);
            String name = packInfo.applicationInfo.loadLabel(packageManager).toString();
            appInfo.setAppName(name);
            String packname = packInfo.packageName;
            appInfo.setPackname(packname);
            // A package name or label that begins with com.android marks a system app, which
            // onPostExecute leaves out.
            if (packname.startsWith("com.android") || name.startsWith("com.android")) {
                appInfo.setUserApp(false);
            }
            if (packageManager.checkPermission(Manifest.permission.INTERNET, packname) == PackageManager.PERMISSION_GRANTED) {
                List<AppBlockModel> list = ItemAppSetting.getInstance().getListAppBlock();
                // an app is skipped when it is on the block list, or is the file manager while the block list is not empty
                boolean isBlock = false;
                for (AppBlockModel model : list) {
                    if (model.getPackageName().equalsIgnoreCase(appInfo.getPackname())|| appInfo.getPackname().equalsIgnoreCase("com.amaze.filemanager")) {
                        isBlock = true;
                        break;
                    }
                }
                if (!isBlock) {
                    packageList.add(appInfo);
                }
            }
        }
        // The list is sorted by name here; the later selection sorts are stable, so names stay
        // alphabetical within the selected and unselected groups.
        Collections.sort(packageList, new AppNameComparator());
        return packageList;
    }


    @Override
    public void onPostExecute(List<AppInfoModel> appInfos) {
        super.onPostExecute(appInfos);
        try {
            //remove Progress message dialog
            activity.progressDialog.dismiss();
            for (AppInfoModel appInfo : appInfos) {
                // contains compares with AppInfoModel.equals, so how that method is defined
                // decides which apps come back selected.
                appInfo.setSelected(activity.savedApps.contains(appInfo));
                if (!appInfo.getPackname().equalsIgnoreCase("kiwivpn.connectip.ipchanger.unblocksites") && appInfo.isUserApp()) {
                    activity.appList.add(appInfo);
                    activity.filteredApps.add(appInfo);
                }
            }
            Collections.sort(activity.appList, new SelectedFirstComparator());

            Collections.sort(activity.filteredApps, new SelectionStateComparator());
            activity.adapter.notifyDataSetChanged();
        } catch (final Exception ex) {
            String message = "ex = " + ex;
        }
    }

    @Override
    public void onPreExecute() {
        try {
            activity.progressDialog.show();
        } catch (Exception ignored) {
        }
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        try {
            // The string resource takes the done and total counts as two string arguments.
            activity.progressDialog.setMessage(activity.getString(R.string.scanning_app, "" + values[0], "" + values[1]));
        } catch (Exception ignored) {
        }
    }
}
