/*
 * Binds the views of EvaluateNewActivity and routes three clicks to it: submit, anonymous publish
 * and back. Each click goes through a DebouncingOnClickListener, so a rapid second tap is dropped.
 * The clicked views are kept in fields so that unbind can remove their listeners as well as
 * clearing the activity's view fields. As with the other bindings, unbind works only once for each
 * instance.
 */
package com.zalvora.store.ui.type;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvora.store.R;
import com.zalvora.store.widght.ClearWriteEditText;

public class EvaluateNewActivity_ViewBinding implements Unbinder {
  private EvaluateNewActivity target;

  /**
   * These three views are stored only so unbind can detach their click listeners. The activity's
   * own fields are not used for this, because backView has no matching field.
   */
  private View commitView;

  private View anonymousPublishView;

  private View backView;

  public EvaluateNewActivity_ViewBinding(EvaluateNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views that both fill a field and receive a click use findRequiredView followed by castView.
   * The description string names the field and the method, so a missing view reports both.
   */
  public EvaluateNewActivity_ViewBinding(final EvaluateNewActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCommit, "field 'mCommit' and method 'onSubmmitClicked'");
    target.mCommit = Utils.castView(view, R.id.btnCommit, "field 'mCommit'", TextView.class);
    commitView = view;
    // The target parameter is final so the anonymous listener can call into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmmitClicked();
      }
    });
    target.mGoodsLayout = Utils.findRequiredViewAsType(source, R.id.goodsLayout, "field 'mGoodsLayout'", ViewGroup.class);
    target.mGoodsImg = Utils.findRequiredViewAsType(source, R.id.goodsImg, "field 'mGoodsImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.goodsName, "field 'goodsName'", TextView.class);
    target.mGoodsScore = Utils.findRequiredViewAsType(source, R.id.goodsScore, "field 'mGoodsScore'", RatingBar.class);
    target.mGoodsEvaluateLayout = Utils.findRequiredViewAsType(source, R.id.goodsEvaluateLayout, "field 'mGoodsEvaluateLayout'", ViewGroup.class);
    target.evaluateInput = Utils.findRequiredViewAsType(source, R.id.evaluateInput, "field 'evaluateInput'", ClearWriteEditText.class);
    target.evaluateInputTip = Utils.findRequiredViewAsType(source, R.id.evaluateInputTip, "field 'evaluateInputTip'", TextView.class);
    target.evaluatePictures = Utils.findRequiredViewAsType(source, R.id.evaluatePictures, "field 'evaluatePictures'", RecyclerView.class);
    target.evaluteLayout = Utils.findRequiredViewAsType(source, R.id.evaluteLayout, "field 'evaluteLayout'", ViewGroup.class);
    target.evaluateMessage = Utils.findRequiredViewAsType(source, R.id.evaluateMessage, "field 'evaluateMessage'", TextView.class);
    target.evaluateImages = Utils.findRequiredViewAsType(source, R.id.evaluateImages, "field 'evaluateImages'", RecyclerView.class);
    target.evaluateTime = Utils.findRequiredViewAsType(source, R.id.evaluateTime, "field 'evaluateTime'", TextView.class);
    target.goodsEvaluateAgainLayout = Utils.findRequiredViewAsType(source, R.id.goodsEvaluateAgainLayout, "field 'goodsEvaluateAgainLayout'", ViewGroup.class);
    target.evaluateAgainInput = Utils.findRequiredViewAsType(source, R.id.evaluateAgainInput, "field 'evaluateAgainInput'", ClearWriteEditText.class);
    target.evaluateAgainInputTip = Utils.findRequiredViewAsType(source, R.id.evaluateAgainInputTip, "field 'evaluateAgainInputTip'", TextView.class);
    target.evaluateAgainPictures = Utils.findRequiredViewAsType(source, R.id.evaluateAgainPictures, "field 'evaluateAgainPictures'", RecyclerView.class);
    target.evaluateScoreLayout = Utils.findRequiredViewAsType(source, R.id.evaluateScoreLayout, "field 'evaluateScoreLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.anonymousPublish, "field 'anonymousPublish' and method 'onAnonymousPublishClicked'");
    target.anonymousPublish = Utils.castView(view, R.id.anonymousPublish, "field 'anonymousPublish'", CheckedTextView.class);
    anonymousPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAnonymousPublishClicked();
      }
    });
    target.goodsConsistentScore = Utils.findRequiredViewAsType(source, R.id.goodsConsistentScore, "field 'goodsConsistentScore'", RatingBar.class);
    // The layout id ServiceConsistentScore starts with a capital letter, unlike the field it
    // fills, so the layout must use that exact spelling.
    target.serviceConsistentScore = Utils.findRequiredViewAsType(source, R.id.ServiceConsistentScore, "field 'serviceConsistentScore'", RatingBar.class);
    target.logisticsConsistentScore = Utils.findRequiredViewAsType(source, R.id.logisticsConsistentScore, "field 'logisticsConsistentScore'", RatingBar.class);
    // The back button is bound only to its method and fills no field, so its view is held in
    // backView alone.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateNewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a second unbind call throws before any field is touched.
    this.target = null;

    target.mTitle = null;
    target.mCommit = null;
    target.mGoodsLayout = null;
    target.mGoodsImg = null;
    target.goodsName = null;
    target.mGoodsScore = null;
    target.mGoodsEvaluateLayout = null;
    target.evaluateInput = null;
    target.evaluateInputTip = null;
    target.evaluatePictures = null;
    target.evaluteLayout = null;
    target.evaluateMessage = null;
    target.evaluateImages = null;
    target.evaluateTime = null;
    target.goodsEvaluateAgainLayout = null;
    target.evaluateAgainInput = null;
    target.evaluateAgainInputTip = null;
    target.evaluateAgainPictures = null;
    target.evaluateScoreLayout = null;
    target.anonymousPublish = null;
    target.goodsConsistentScore = null;
    target.serviceConsistentScore = null;
    target.logisticsConsistentScore = null;

    // Removing the listeners drops their references to the activity through the final target they
    // captured, so the views no longer call into it after unbind.
    commitView.setOnClickListener(null);
    commitView = null;
    anonymousPublishView.setOnClickListener(null);
    anonymousPublishView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
