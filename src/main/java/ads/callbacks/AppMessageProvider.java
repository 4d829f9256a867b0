/*
 * Returns the Android message text held by the shared ItemAppSetting instance, passed through
 * unchanged.
 */
package ads.callbacks;

import com.fast.vpn.data.server.ItemAppSetting;

public class AppMessageProvider {
    public String getAndroidMessage() {
        String androidMsg = ItemAppSetting.getInstance().getAndroidMsg();
        return androidMsg;
    }
}
