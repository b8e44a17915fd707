/*
 * A single shared instance whose methods all open a XiaoNeng customer-service chat and record
 * nothing themselves. Each two-argument method ends in startChat(title, settingId), which calls
 * initXiaoNeng(title, settingId). Each four-argument method ends in the four-argument startChat,
 * which passes title, settingId and id to initXiaoNeng, with the fixed string "90" as the fourth
 * argument.
 */
package com.zalvora.store.common;

/**
 * 客服咨询（小能）：各个名字都打开同一个客服会话，见 XiaoNengUtil
 */
public final class StatisticsManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /** 打开客服会话，title 为起始页标题，settingId 为客服组 */
    public void startChat(String title, String settingId) {
        XiaoNengUtil.getInstance().initXiaoNeng(title, settingId);
    }

    /** 带商品（或订单）id 打开客服会话；会话不带价格，渠道同上（90） */
    public void startChat(String title, String settingId, String id, String price) {
        XiaoNengUtil.getInstance().initXiaoNeng(title, settingId, id, "90");
    }

    public void trackEvent(String title, String settingId) {
        startChat(title, settingId);
    }

    public void record(String title, String settingId) {
        startChat(title, settingId);
    }

    public void openCustomerService(String title, String settingId) {
        startChat(title, settingId);
    }

    public void open(String title, String settingId) {
        startChat(title, settingId);
    }

    public void onEvent(String title, String settingId) {
        startChat(title, settingId);
    }

    public void track(String title, String settingId) {
        startChat(title, settingId);
    }

    public void onEvent(String title, String settingId, String id, String price) {
        startChat(title, settingId, id, price);
    }

    public void track(String title, String settingId, String id, String price) {
        startChat(title, settingId, id, price);
    }

    public void trackOrder(String title, String settingId, String id, String price) {
        startChat(title, settingId, id, price);
    }
}
