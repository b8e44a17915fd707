/*
 * Writes, adds to, or shows one goods' evaluation, with the mode taken from the status extra (1 by
 * default). onCreate shows or hides layouts for the mode and wires one picture grid with an add
 * cell as its footer. loadEvaluation then fetches the goods and any saved evaluation and fills in
 * the name, image, stars, text and earlier pictures. Chosen pictures come back through
 * onActivityResult and are uploaded, and the returned URLs are collected in pictures for the grid.
 * Commit posts the text, picture URLs and, when writing, the scores to save, or posts to
 * save_again with the evaluation id when adding.
 */
package com.zalvora.store.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.widght.ClearWriteEditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Evaluating one goods of an order (extras order_id, goods_id, geval_id, status): status 1 writes the
 * evaluation (stars, text, pictures, anonymous, the three shop scores), 3 adds to it, 2 shows it.
 */
public class EvaluateNewActivity extends BaseActivity {
    private static final String API = "https://www.shop.example/app/v1.6/index.php?act=member_evaluate&op=";
    /**
     * Request code that onActivityResult matches against the image picker's result.
     */
    private static final int PICK = 101;
    /**
     * Cap on pictures per submission, used both for the picker's count and when accepting uploads.
     */
    private static final int MAX_PICTURES = 5;

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.btnCommit)
    TextView mCommit;
    @BindView(R.id.goodsLayout)
    ViewGroup mGoodsLayout;
    @BindView(R.id.goodsImg)
    ImageView mGoodsImg;
    @BindView(R.id.goodsName)
    TextView goodsName;
    @BindView(R.id.goodsScore)
    RatingBar mGoodsScore;
    @BindView(R.id.goodsEvaluateLayout)
    ViewGroup mGoodsEvaluateLayout;
    @BindView(R.id.evaluateInput)
    ClearWriteEditText evaluateInput;
    @BindView(R.id.evaluateInputTip)
    TextView evaluateInputTip;
    @BindView(R.id.evaluatePictures)
    RecyclerView evaluatePictures;
    @BindView(R.id.evaluteLayout)
    ViewGroup evaluteLayout;
    @BindView(R.id.evaluateMessage)
    TextView evaluateMessage;
    @BindView(R.id.evaluateImages)
    RecyclerView evaluateImages;
    @BindView(R.id.evaluateTime)
    TextView evaluateTime;
    @BindView(R.id.goodsEvaluateAgainLayout)
    ViewGroup goodsEvaluateAgainLayout;
    @BindView(R.id.evaluateAgainInput)
    ClearWriteEditText evaluateAgainInput;
    @BindView(R.id.evaluateAgainInputTip)
    TextView evaluateAgainInputTip;
    @BindView(R.id.evaluateAgainPictures)
    RecyclerView evaluateAgainPictures;
    @BindView(R.id.evaluateScoreLayout)
    ViewGroup evaluateScoreLayout;
    @BindView(R.id.anonymousPublish)
    CheckedTextView anonymousPublish;
    @BindView(R.id.goodsConsistentScore)
    RatingBar goodsConsistentScore;
    @BindView(R.id.ServiceConsistentScore)
    RatingBar serviceConsistentScore;
    @BindView(R.id.logisticsConsistentScore)
    RatingBar logisticsConsistentScore;

    /**
     * 1 writes, 3 adds to and 2 only shows an evaluation; it is set once from the extra.
     */
    private int status;
    /**
     * Starts as the extra and is replaced by the reply's geval_id when present; it is sent only
     * when status is not 1.
     */
    private String gevalId;
    /**
     * URLs returned by uploads, in the order their replies arrive; shown by pictureAdapter and
     * joined with commas on submit.
     */
    private final ArrayList<String> pictures = new ArrayList<>();
    private PictureAdapter pictureAdapter;
    /** The cell after the pictures that picks more, while fewer than MAX_PICTURES are chosen. */
    private View addPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_new);
        ButterKnife.bind(this);
        status = getIntent().getIntExtra("status", 1);
        gevalId = getIntent().getStringExtra("geval_id");
        mTitle.setText(status == 1 ? R.string.evaluateWrite : status == 3 ? R.string.evaluateAgain : R.string.evaluateShow);
        // Only writing shows the star input, the input layout and the shop scores; the other modes
        // show the saved evaluation instead, with read-only stars.
        boolean first = status == 1;
        mGoodsEvaluateLayout.setVisibility(first ? View.VISIBLE : View.GONE);
        evaluateScoreLayout.setVisibility(first ? View.VISIBLE : View.GONE);
        mGoodsScore.setIsIndicator(!first);
        evaluteLayout.setVisibility(first ? View.GONE : View.VISIBLE);
        goodsEvaluateAgainLayout.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
        // The show mode has no commit button, so onSubmmitClicked is reached only in modes 1 and
        // 3.
        mCommit.setVisibility(status == 2 ? View.GONE : View.VISIBLE);
        pictureAdapter = new PictureAdapter(pictures);
        // One adapter serves the grid of the current mode; in mode 2 it goes to the add-again
        // grid, whose layout is hidden.
        RecyclerView pictureView = first ? evaluatePictures : evaluateAgainPictures;
        pictureView.setLayoutManager(new GridLayoutManager(this, 4));
        pictureAdapter.bindToRecyclerView(pictureView);
        // The add cell reuses the picture item layout with a fixed drawable and sits after the
        // pictures as the adapter's footer.
        addPicture = getLayoutInflater().inflate(R.layout.evaluate_picture_item, pictureView, false);
        ((ImageView) addPicture.findViewById(R.id.picture)).setImageResource(R.drawable.evaluate_add_picture);
        addPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker may only return as many pictures as still fit; with 2 already chosen,
                // for example, it allows 3.
                MultiImageSelector.create().showCamera(true).count(MAX_PICTURES - pictures.size()).multi().start(EvaluateNewActivity.this, PICK);
            }
        });
        pictureAdapter.setFooterView(addPicture);
        evaluateImages.setLayoutManager(new GridLayoutManager(this, 4));
        count(evaluateInput, evaluateInputTip);
        count(evaluateAgainInput, evaluateAgainInputTip);
        loadEvaluation();
    }

    /** Shows "n/500" under an input as it is typed. */
    private void count(final ClearWriteEditText input, final TextView tip) {
        // The tip starts at 0 and then follows the text's length after every change.
        tip.setText(getString(R.string.evaluateCount, 0));
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                tip.setText(getString(R.string.evaluateCount, s.length()));
            }
        });
    }

    private void loadEvaluation() {
        // The login key, order_id and goods_id all go in the query string of a GET.
        String url = API + "evaluate_info&key=" + application.getLoginKey() + "&order_id=" + getIntent().getStringExtra("order_id")
                + "&goods_id=" + getIntent().getStringExtra("goods_id");
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(context, data.getJson());
                    return;
                }
                try {
                    JSONObject info = new JSONObject(data.getJson());
                    goodsName.setText(info.optString("goods_name"));
                    ShopHelper.loadImage(context, mGoodsImg, info.optString("goods_image_url"));
                    // Keeps the geval_id extra when the reply has none.
                    gevalId = info.optString("geval_id", gevalId);
                    // Stars are set only when geval_scores is present; otherwise the bar keeps its
                    // current rating.
                    if (!ShopHelper.isEmpty(info.optString("geval_scores"))) {
                        mGoodsScore.setRating(info.optInt("geval_scores"));
                    }
                    String again = info.optString("geval_content_again");
                    // Any added text goes on a new line after the original, behind the
                    // evaluateAgainLabel string.
                    evaluateMessage.setText(info.optString("geval_content") + (ShopHelper.isEmpty(again) ? "" : "\n" + getString(R.string.evaluateAgainLabel) + again));
                    evaluateTime.setText(info.optString("geval_addtime"));
                    List<String> images = new ArrayList<>();
                    // Pictures of the first evaluation come before those of the addition, in one
                    // list.
                    for (String key : new String[]{"geval_image", "geval_image_again"}) {
                        JSONArray array = info.optJSONArray(key);
                        for (int i = 0; array != null && i < array.length(); i++) {
                            images.add(array.optString(i));
                        }
                    }
                    // A separate adapter over its own list, so saved pictures never mix with those
                    // in pictures.
                    new PictureAdapter(images).bindToRecyclerView(evaluateImages);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.btnCommit)
    public void onSubmmitClicked() {
        // The text comes from the current mode's input: the first one for status 1, the addition's
        // otherwise.
        String content = (status == 1 ? evaluateInput : evaluateAgainInput).getText().toString().trim();
        // Only writing needs stars; a rating below 1 means none was set.
        if (status == 1 && mGoodsScore.getRating() < 1) {
            ShopHelper.showMessage(this, getString(R.string.evaluateNoScore));
            return;
        }
        if (content.isEmpty()) {
            ShopHelper.showMessage(this, getString(R.string.evaluateNoContent));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("key", application.getLoginKey());
        params.put("content", content);
        // An empty pictures list joins to an empty string.
        params.put("images", android.text.TextUtils.join(",", pictures));
        if (status == 1) {
            params.put("order_id", getIntent().getStringExtra("order_id"));
            params.put("goods_id", getIntent().getStringExtra("goods_id"));
            // Ratings are cut to whole numbers, so 3.5 stars would be sent as 3.
            params.put("score", String.valueOf((int) mGoodsScore.getRating()));
            params.put("anonymous", anonymousPublish.isChecked() ? "1" : "0");
            params.put("goods_score", String.valueOf((int) goodsConsistentScore.getRating()));
            params.put("service_score", String.valueOf((int) serviceConsistentScore.getRating()));
            params.put("logistics_score", String.valueOf((int) logisticsConsistentScore.getRating()));
        } else {
            params.put("geval_id", gevalId);
        }
        // The progress dialog stays up until the reply arrives, whether it succeeds or not.
        showDialog(this, "");
        RemoteDataHandler.asyncPostDataString(API + (status == 1 ? "save" : "save_again"), params, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                dissMissDialog();
                if (data.getCode() == 200) {
                    ShopHelper.showMessage(context, getString(R.string.evaluateDone));
                    finish();
                } else {
                    ShopHelper.showApiError(context, data.getJson());
                }
            }
        });
    }

    @OnClick(R.id.anonymousPublish)
    public void onAnonymousPublishClicked() {
        // The checked text view is toggled by hand, and its state is read as anonymous on submit.
        anonymousPublish.setChecked(!anonymousPublish.isChecked());
    }

    @OnClick(R.id.btnBack)
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a PICK result that is OK and carries data is handled; a cancelled picker changes
        // nothing.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
        // A missing result list is treated as empty.
        for (String path : paths == null ? new ArrayList<String>() : paths) {
            // Each chosen path is handed to uploadImg with its own callback, and pictures grows in
            // the order those callbacks run.
            uploadImg(path, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    try {
                        // The size check runs for each reply, so once five URLs are held, further
                        // successful replies are not added; failed replies only show the error.
                        if (data.getCode() == 200 && pictures.size() < MAX_PICTURES) {
                            pictures.add(new JSONObject(data.getJson()).getString("file_url"));
                            // The add cell is hidden as soon as the fifth picture arrives.
                            addPicture.setVisibility(pictures.size() < MAX_PICTURES ? View.VISIBLE : View.GONE);
                            pictureAdapter.notifyDataSetChanged();
                        } else if (data.getCode() != 200) {
                            ShopHelper.showApiError(context, data.getJson());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /** Pictures of an evaluation. */
    class PictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        PictureAdapter(List<String> data) {
            super(R.layout.evaluate_picture_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each item string is loaded as an image into the cell's picture view.
            ShopHelper.loadImage(mContext, (ImageView) helper.getView(R.id.picture), item);
        }
    }
}
