// Stand-in for the Xiaoneng (Ntalker) chat SDK: one visitor trail record.
package cn.xiaoneng.coreapi;

public class TrailActionBody {
    public String ttl;
    public String url;
    public String sellerid;
    public String ref;
    public String orderid;
    public String orderprice;
    public String ntalkerparam;
    public int isvip;
    public int userlevel;
}
