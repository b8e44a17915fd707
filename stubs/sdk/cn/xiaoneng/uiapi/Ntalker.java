// Stand-in for the Xiaoneng (Ntalker) chat SDK: no chat service here; calls are accepted and answer 0, no chat opens.
package cn.xiaoneng.uiapi;

import android.content.Context;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.coreapi.TrailActionBody;

import java.util.ArrayList;
import java.util.List;

public class Ntalker {

    private static final Ntalker instance = new Ntalker();

    private final List<XNSDKListener> listeners = new ArrayList<XNSDKListener>();

    public static Ntalker getInstance() {
        return instance;
    }

    public static Ntalker getBaseInstance() {
        return instance;
    }

    public int initSDK(Context context, String siteId, String sdkKey) {
        return 0;
    }

    public void enableDebug(boolean debug) {
    }

    /**
     * Listeners are kept but never called in this stub; the real SDK calls them on chat events
     * such as unread messages.
     */
    public void setSDKListener(XNSDKListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSDKListener(XNSDKListener listener) {
        listeners.remove(listener);
    }

    public int startChat(Context context, String settingId, String groupName, String kefuUid, String kefuName,
                         ChatParamsBody chatParams) {
        return 0;
    }

    public int startChat(Context context, String settingId, String groupName, ChatParamsBody chatParams) {
        return 0;
    }

    public int startAction(TrailActionBody body) {
        return 0;
    }
}
