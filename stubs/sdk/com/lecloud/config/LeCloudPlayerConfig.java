// Stand-in for the LeCloud player SDK: its configuration (no player engine here; settings are kept only).
package com.lecloud.config;

public class LeCloudPlayerConfig {

    private static final LeCloudPlayerConfig instance = new LeCloudPlayerConfig();

    public static LeCloudPlayerConfig getInstance() {
        return instance;
    }

    public LeCloudPlayerConfig setPrintSdcardLog(boolean print) {
        return this;
    }

    public LeCloudPlayerConfig setIsApp() {
        return this;
    }

    public LeCloudPlayerConfig setUseLiveToVod(boolean use) {
        return this;
    }
}
