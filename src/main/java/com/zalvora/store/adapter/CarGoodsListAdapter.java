/*
 * Feeds a ListView with cart goods rows, reusing each row view through a ViewHolder kept in its
 * tag. For every position, getView sets a stock status line, a name with an inline badge picked
 * from the crosstype and own-shop flags, and a Glide image. It also sets the spec, price, optional
 * tax line, tv_jishisong visibility and count. The list is held by reference, and getAddressLists
 * returns that same list.
 */
package com.zalvora.store.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.bean.CarGoodsBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CarGoodsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<CarGoodsBean> arrayList;
    private Context context;
    private Handler handler;
    private String storeId;

    public CarGoodsListAdapter(Context context, ArrayList<CarGoodsBean> arrayList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.arrayList = arrayList;
        this.handler = handler;
        this.storeId = storeId;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the ListView shows nothing rather than calling get on
        // null.
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    // 获取数据源
    public ArrayList<CarGoodsBean> getAddressLists() {
        return arrayList;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated. Later calls reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cargoodslist_item, null);
            viewHolder = new ViewHolder();

            viewHolder.btnSelect = (ImageButton) convertView.findViewById(R.id.btnSelect);
            viewHolder.ivGoodsImage = (ImageView) convertView.findViewById(R.id.ivGoodsImage);

            viewHolder.tv_kucu = (TextView) convertView.findViewById(R.id.tv_kucu);
            viewHolder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
            viewHolder.tv_lucun = (TextView) convertView.findViewById(R.id.tv_lucun);
            viewHolder.tvGoodstype = (TextView) convertView.findViewById(R.id.tvGoodstype);
            viewHolder.tvGoodsSpec = (TextView) convertView.findViewById(R.id.tvGoodsSpec);
            viewHolder.tv_price_shui = (TextView) convertView.findViewById(R.id.tv_price_shui);
            viewHolder.tv_jishisong = (TextView) convertView.findViewById(R.id.tv_jishisong);
            viewHolder.btnAppCommonMinus = (TextView) convertView.findViewById(R.id.btnAppCommonMinus);
            viewHolder.btnAppCommonAdd = (TextView) convertView.findViewById(R.id.btnAppCommonAdd);
            viewHolder.tvAppCommonCount = (TextView) convertView.findViewById(R.id.tvAppCommonCount);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getState is checked before getStorage_state, so a row with both set shows only the first
        // message. The else branch clears the text because a recycled view keeps its old status.
        if (arrayList.get(position).getState() == true){
            viewHolder.tv_lucun.setText("库存不足");
        }else if (arrayList.get(position).getStorage_state() == true){
            viewHolder.tv_lucun.setText("商品已下架");
        }else {
            viewHolder.tv_lucun.setText("");
        }


        // The branch order matters. The combined case, crosstype "1" with own shop "1", must be
        // tested first to get car_type. Own shop alone gets car_ziying, crosstype alone gets
        // car_shop_quan, and otherwise the name is shown without a badge.
        if (arrayList.get(position).getGoods_crosstype().equals("1") && arrayList.get(position).getIs_own_shop().equals("1")){
            getdrawable(R.drawable.car_type,arrayList.get(position).getGoods_name(),viewHolder.tvGoodsName);
        }else if (arrayList.get(position).getIs_own_shop().equals("1")){
            getdrawable(R.drawable.car_ziying,arrayList.get(position).getGoods_name(),viewHolder.tvGoodsName);
        } else if (arrayList.get(position).getGoods_crosstype().equals("1")){
            getdrawable(R.drawable.car_shop_quan,arrayList.get(position).getGoods_name(),viewHolder.tvGoodsName);
        } else {
            viewHolder.tvGoodsName.setText(arrayList.get(position).getGoods_name());
        }


        // The select button is reset for every bind so a recycled row does not carry over a
        // selected look.
        viewHolder.btnSelect.setSelected(false);
        viewHolder.btnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }
               );
        Glide.with(context).load(arrayList.get(position).getGoods_image_url()).into(viewHolder.ivGoodsImage);
        viewHolder.tvGoodstype.setText(arrayList.get(position).getGoods_spec() + "");
        viewHolder.tvGoodsSpec.setText("¥"+arrayList.get(position).getGoods_price());
        // The tax line appears only for crosstype "1" goods with a non-null tax price. It is set
        // to GONE otherwise so recycled rows hide it.
        if (arrayList.get(position).getGoods_crosstype().equals("1") && arrayList.get(position).getTax_price() != null){

            viewHolder.tv_price_shui.setVisibility(View.VISIBLE);
            viewHolder.tv_price_shui.setText("+税 ¥"+arrayList.get(position).getTax_price());
        }else {
            viewHolder.tv_price_shui.setVisibility(View.GONE);
        }
        // tv_jishisong is shown when the item's promotion info has a spike name.
        if (arrayList.get(position).getPromotion_info().getSpike_name() != null){
            viewHolder.tv_jishisong.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_jishisong.setVisibility(View.GONE);
        }

        viewHolder.tvAppCommonCount.setText(arrayList.get(position).getGoods_num());
        return convertView;
    }

    /**
     * Puts the resource id into an img tag's src as decimal text, for example id 42 becomes src
     * '42', and the ImageGetter parses it back with Integer.parseInt. The drawable is drawn at its
     * intrinsic size. The name is HTML-encoded so characters such as '<' appear literally, and a
     * null name is shown as the text "null".
     */
    public void getdrawable(final int resource,final String name,TextView textView){
       textView.setText(Html.fromHtml( "<img src=\'"+resource+"'/>"+" "+TextUtils.htmlEncode(name == null ? "null" : name), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                drawable = context.getResources().getDrawable(Integer.parseInt(source));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        },null));

    }

    /**
     * Holds one row's child views so getView can skip findViewById on reused rows.
     */
    class ViewHolder {
        ImageView ivGoodsImage;
        TextView btnAppCommonMinus;
        TextView btnAppCommonAdd;
        TextView tvGoodsName;
        TextView tvGoodstype;
        TextView tvGoodsSpec;
        TextView tvAppCommonCount;
        TextView tv_kucu;
        TextView tv_lucun;
        TextView tv_price_shui;
        TextView tv_jishisong;
        ImageButton btnSelect;
    }
}
