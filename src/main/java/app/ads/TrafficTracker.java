/*
 * Holds a shared session and reports its combined traffic. getInstance creates the instance on
 * first use and, whenever the presenter is missing, builds one whose view always reports itself as
 * added.
 */
package app.ads;

import com.fast.vpn.model.SessionModel;

import app.server.ui.IpInfoView;
import app.server.ui.ServerPresenter;

import com.google.gson.Gson;


public class TrafficTracker {
    public Gson gson = new Gson();
    public static TrafficTracker instance;
    public ServerPresenter presenter;
    public SessionModel session;


    public static TrafficTracker getInstance() {
        if (instance == null) {
            instance = new TrafficTracker();
        }
        if(instance.presenter == null){
            // All other view callbacks keep the interface's default behaviour
            instance.presenter = new ServerPresenter(new IpInfoView() {
                @Override
                public boolean isAdded() {
                    return true;
                }
            });
        }
        return instance;
    }
    /**
     * Returns the held session's download plus upload, or 0 when no session is set. For example,
     * 1500 down and 500 up gives 2000.
     */
    public long getTotalTraffic() {

        if (session != null) {
            long totalDownload = session.getTotalDownload();
            long totalUpload = session.getTotalUpload();
            return totalDownload + totalUpload;
        }
        return 0;
    }
}
