/*
 * ButterKnife binding for InvoiceListActivity. The constructor looks up each required view under
 * source, stores it in the activity's field, and wires three clickable views to activity methods;
 * unbind reverses all of this. Because lookups use findRequiredView, a layout lacking any of these
 * ids fails at bind time rather than later. unbind may run only once, and the binding keeps the
 * three clickable views so it can detach their listeners.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class InvoiceListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as spent.
   */
  private InvoiceListActivity target;

  /**
   * This and the two fields below are kept only so unbind can remove the listeners set in the
   * constructor.
   */
  private View viewBukaifapiao;

  private View viewDianzifapiao;

  private View viewFapiaotongyi;

  public InvoiceListActivity_ViewBinding(InvoiceListActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public InvoiceListActivity_ViewBinding(final InvoiceListActivity target, View source) {
    this.target = target;

    View view;
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.optionLayout, "field 'optionLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.bukaifapiao, "field 'bukaifapiao' and method 'bukaifapiao'");
    target.bukaifapiao = view;
    viewBukaifapiao = view;
    // DebouncingOnClickListener ignores clicks that follow too closely after one another, so a
    // quick double tap calls bukaifapiao once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bukaifapiao();
      }
    });
    view = Utils.findRequiredView(source, R.id.dianzifapiao, "field 'dianzifapiao' and method 'dianzifapiao'");
    target.dianzifapiao = view;
    viewDianzifapiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dianzifapiao();
      }
    });
    target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    target.invoice_price = Utils.findRequiredViewAsType(source, R.id.invoice_price, "field 'invoice_price'", TextView.class);
    target.fapiaoTitle = Utils.findRequiredViewAsType(source, R.id.fapiaotitle, "field 'fapiaoTitle'", TextView.class);
    target.fp_type = Utils.findRequiredViewAsType(source, R.id.fp_type, "field 'fp_type'", RadioGroup.class);
    target.fpType = Utils.findRequiredViewAsType(source, R.id.fpType, "field 'fpType'", TextView.class);
    target.rl_list_person = Utils.findRequiredViewAsType(source, R.id.rl_list_person, "field 'rl_list_person'", LinearLayout.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.personName, "field 'personName'", TextView.class);
    target.rl_list_company = Utils.findRequiredViewAsType(source, R.id.rl_list_company, "field 'rl_list_company'", LinearLayout.class);
    target.invoiceList = Utils.findRequiredViewAsType(source, R.id.invoiceList, "field 'invoiceList'", RecyclerView.class);
    target.ll_spnner = Utils.findRequiredViewAsType(source, R.id.ll_spnner, "field 'll_spnner'", LinearLayout.class);
    target.ll_danweicentent = Utils.findRequiredViewAsType(source, R.id.ll_danweicentent, "field 'll_danweicentent'", LinearLayout.class);
    target.linvoice_price = Utils.findRequiredViewAsType(source, R.id.linvoice_price, "field 'linvoice_price'", TextView.class);
    // fapiaotongyi has no field on the activity; the view is looked up only to attach
    // onTightClicked.
    view = Utils.findRequiredView(source, R.id.fapiaotongyi, "method 'onTightClicked'");
    viewFapiaotongyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTightClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InvoiceListActivity target = this.target;
    // A second unbind throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call fail fast.
    this.target = null;

    // Nulling the activity's fields drops its references to the old views after unbind.
    target.optionLayout = null;
    target.bukaifapiao = null;
    target.dianzifapiao = null;
    target.ll_price = null;
    target.invoice_price = null;
    target.fapiaoTitle = null;
    target.fp_type = null;
    target.fpType = null;
    target.rl_list_person = null;
    target.personName = null;
    target.rl_list_company = null;
    target.invoiceList = null;
    target.ll_spnner = null;
    target.ll_danweicentent = null;
    target.linvoice_price = null;

    // Removing the listeners stops the views from holding a reference back to target.
    viewBukaifapiao.setOnClickListener(null);
    viewBukaifapiao = null;
    viewDianzifapiao.setOnClickListener(null);
    viewDianzifapiao = null;
    viewFapiaotongyi.setOnClickListener(null);
    viewFapiaotongyi = null;
  }
}
