/*
 * Binds the evaluateData RecyclerView of EvaluateGoodsActivity from the layout and releases it
 * again. The one-argument constructor searches the activity window's decor view, and unbind may
 * run only once for each instance.
 */
package com.zalvora.store.ui.type;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvora.store.R;

public class EvaluateGoodsActivity_ViewBinding implements Unbinder {
  private EvaluateGoodsActivity target;

  public EvaluateGoodsActivity_ViewBinding(EvaluateGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateGoodsActivity_ViewBinding(EvaluateGoodsActivity target, View source) {
    this.target = target;

    target.evaluateData = Utils.findRequiredViewAsType(source, R.id.evaluateData, "field 'evaluateData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EvaluateGoodsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the field means a second unbind call always reaches the exception
    // above.
    this.target = null;

    target.evaluateData = null;
  }
}
