// Stand-in for the Xiaoneng (Ntalker) chat SDK: the parameters of a chat start.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {
    public String startPageTitle;
    public String startPageUrl;
    public String matchstr;
    public String erpParam;
    public int clickurltoshow_type;
    public ItemParamsBody itemparams = new ItemParamsBody();

    public static class ItemParamsBody {
        public int appgoodsinfo_type;
        public int clicktoshow_type;
        public int clientgoodsinfo_type;
        public String itemparam;
        public String goods_id;
        public String goods_name;
        public String goods_price;
        public String goods_image;
        public String goods_url;
        public String goods_showurl;
    }
}
