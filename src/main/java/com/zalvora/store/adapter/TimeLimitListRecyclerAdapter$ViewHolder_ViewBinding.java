/*
 * Binds and releases the views of a TimeLimitListRecyclerAdapter ViewHolder. The constructor,
 * reached through ButterKnife.bind in the holder's constructor, looks up each view by id in the
 * row and writes it into the holder's fields, and unbind nulls them again.
 */
package com.zalvora.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.widght.RoundedRectProgressBar;

public class TimeLimitListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimeLimitListRecyclerAdapter.ViewHolder target;

  public TimeLimitListRecyclerAdapter$ViewHolder_ViewBinding(TimeLimitListRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another
    // class; the quoted field name only labels that error.
    target.iv_fight_image = Utils.findRequiredViewAsType(source, R.id.iv_fight_image, "field 'iv_fight_image'", ImageView.class);
    target.tv_fight_name = Utils.findRequiredViewAsType(source, R.id.tv_fight_name, "field 'tv_fight_name'", TextView.class);
    target.tv_fight_price = Utils.findRequiredViewAsType(source, R.id.tv_fight_price, "field 'tv_fight_price'", TextView.class);
    target.tv_pople_num = Utils.findRequiredViewAsType(source, R.id.tv_pople_num, "field 'tv_pople_num'", TextView.class);
    target.tv_button2 = Utils.findRequiredViewAsType(source, R.id.tv_button2, "field 'tv_button2'", TextView.class);
    target.tv_button1 = Utils.findRequiredViewAsType(source, R.id.tv_button1, "field 'tv_button1'", TextView.class);
    target.tv_slip = Utils.findRequiredViewAsType(source, R.id.tv_slip, "field 'tv_slip'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.rrr_jin = Utils.findRequiredViewAsType(source, R.id.rrr_jin, "field 'rrr_jin'", RoundedRectProgressBar.class);
    target.rl_centetn = Utils.findRequiredViewAsType(source, R.id.rl_centetn, "field 'rl_centetn'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TimeLimitListRecyclerAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind call fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row views.
    target.iv_fight_image = null;
    target.tv_fight_name = null;
    target.tv_fight_price = null;
    target.tv_pople_num = null;
    target.tv_button2 = null;
    target.tv_button1 = null;
    target.tv_slip = null;
    target.tv_num = null;
    target.rrr_jin = null;
    target.rl_centetn = null;
  }
}
