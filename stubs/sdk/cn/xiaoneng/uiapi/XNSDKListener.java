// Stand-in for the Xiaoneng (Ntalker) chat SDK: the listener the app registers for chat events.
package cn.xiaoneng.uiapi;

public interface XNSDKListener {
    void onUnReadMsg(String settingId, String userName, String message, String userIcon, int unreadCount);

    void onClickShowGoods(int type, int clickType, String goodsId, String goodsName, String goodsPrice, String goodsImage,
                          String goodsUrl, String goodsShowUrl);

    void onClickUrlorEmailorNumber(int type, String content);

    void onClickMatchedStr(String text, String matched);

    void onChatMsg(boolean isSelf, String settingId, String userName, String message, String userIcon, long time);

    void onError(int errorCode);
}
