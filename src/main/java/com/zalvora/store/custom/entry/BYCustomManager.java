package com.zalvora.store.custom.entry;

import com.zalvora.store.common.XiaoNengUtil;

/**
 * The customer-service chat of the app; the chat itself is the Xiaoneng host's.
 */
public class BYCustomManager {
    private static final BYCustomManager instance = new BYCustomManager();

    public static BYCustomManager getInstance() {
        return instance;
    }

    public void startChat(String title, String settingId) {
        XiaoNengUtil.getInstance().initXiaoNeng(title, settingId);
    }

    /** The chat is started without a member login, so logging out leaves it nothing to end. */
    public void loginout() {
    }
}
