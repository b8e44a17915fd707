// Stand-in for the Xiaoneng (Ntalker) chat SDK: builds the goods parameter string of a trail record.
package cn.xiaoneng.utils;

public class MyUtil {

    private static String join(String prefix, String[] keys, String... values) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                sb.append(sb.length() > 0 ? "&" : "").append(keys[i]).append('=').append(values[i]);
            }
        }
        return sb.toString();
    }

    public static String getRequiredNtalkerParams(String siteId, String itemId, String itemName, String itemImage, String itemUrl) {
        return join(null, new String[] {"siteid", "itemid", "itemname", "itemimage", "itemurl"}, siteId, itemId, itemName, itemImage, itemUrl);
    }

    public static String getOptionalNtalkerParams(String required, String marketPrice, String sitePrice, String category,
                                                  String brand, String stock, String remark, String extra) {
        return join(required, new String[] {"marketprice", "siteprice", "category", "brand", "stock", "remark", "extra"},
                marketPrice, sitePrice, category, brand, stock, remark, extra);
    }

    public static String getSelfDefineNtalkerParams(String params) {
        return params;
    }

    public static String getNtalkerParam(String params) {
        return params == null ? "" : params;
    }
}
