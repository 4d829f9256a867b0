package app.ads;

import com.fast.vpn.model.SessionModel;

import app.server.ui.IpInfoView;
import app.server.ui.ServerPresenter;

import json.JsonParser;

public class SessionManager {
    public static SessionManager instance;
    public ServerPresenter connection;
    public SessionModel session;
    public boolean isConnecting = false;
    public boolean isDisconnecting = false;
    public JsonParser gson = new JsonParser();

    /**
     * Lazily creates the singleton. The presenter is rebuilt whenever it is null, even on an
     * existing instance. Its stub view always reports isAdded() as true.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        if(instance.connection == null){
            // All other view callbacks keep the interface's default behaviour
            instance.connection = new ServerPresenter(new IpInfoView() {
                @Override
                public boolean isAdded() {
                    return true;
                }
            });
        }
        return instance;
    }
}
