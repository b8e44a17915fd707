/*
 * Screen that fetches an agreement document chosen by an intent extra and shows it as HTML in one
 * TextView. onCreate reads the extra and calls loadData, which posts the request; the callback
 * sets the header title, renders the body with an image getter whose placeholders Glide fills
 * later, and passes the result through getClickableHtml. That step either turns literal escape
 * pairs into line breaks or gives each link a click handler, using replaceLiteral and
 * setLinkClickable.
 */
package com.zalvora.store.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProtocolActivity extends BaseActivity {

	@BindView(R.id.content)
	TextView mContent;

	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		ButterKnife.bind(this);
		fullScreen(this);
		Intent intent = getIntent();
		// A missing extra gives 0, which matches no branch in loadData.
		type = intent.getIntExtra("type", 0);


		// Empty title for now; the response's doc_title replaces it.
		setCommonHeader("");

		loadData();
	}

	private void loadData()
	{
		Map<String, String> params = new HashMap<>();
		// Values other than 1, 2 or 3 send the request with no doc_code parameter.
		if (type == 1)
		{
			params.put("doc_code", "mengtuo_privacy");

		}
		else if (type == 2)
		{
			params.put("doc_code", "mengtuo_register");
		}
		else if (type == 3)
		{
			params.put("doc_code", "union_pay");
		}

		RemoteDataHandler.asyncPostDataString("https://www.store.example/mobile/index.php?act=document&op=getAgreementCurrency",params,new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				// Only code 200 is parsed; exceptions while parsing or rendering are printed and
				// leave the text unchanged.
				if (data.getCode() == 200) {
					try {
						JSONObject jsonObject = new JSONObject(data.getJson());

						getTvCommonTitle().setText(Html.fromHtml(jsonObject.optString("doc_title")));

						// fromHtml calls the image getter once per img tag while building the
						// text, before any image has loaded.
						Spanned spanned = Html.fromHtml(jsonObject.optString("doc_content"), new Html.ImageGetter() {

							@Override
							public Drawable getDrawable(final String source) {

								// Returned at once with no bitmap and empty bounds, so it takes no
								// space until Glide delivers.
								final URLDrawable urlDrawable = new URLDrawable();

								Glide.with(context).load(source).fitCenter().into(new SimpleTarget<Drawable>() {
									@Override
									public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
										// A BitmapDrawable gives its bitmap directly; any other
										// drawable is drawn into a new bitmap.
										if (resource instanceof BitmapDrawable)
										{
											urlDrawable.bitmap = ((BitmapDrawable)resource).getBitmap();
										}
										else
										{
											// Drawables without an intrinsic size report -1;
											// Math.max keeps the bitmap at least 1x1, since
											// createBitmap rejects zero or negative sizes.
											Bitmap bmp = Bitmap.createBitmap(Math.max(1, resource.getIntrinsicWidth()), Math.max(1, resource.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
											resource.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
											resource.draw(new Canvas(bmp));
											urlDrawable.bitmap = bmp;
										}

										// The placeholder takes the loaded image's size. Setting
										// the same text again makes the TextView lay out again
										// with those bounds.
										urlDrawable.setBounds(0, 0, urlDrawable.bitmap.getWidth(), urlDrawable.bitmap.getHeight());

										//It is crucial to call invalidate() and setText(), without them the image position is not updated
										// or even not show at all
										mContent.invalidate();

										CharSequence text = mContent.getText();

										mContent.setText(text);
									}
								});

								return urlDrawable;

							}
						}, null);

						mContent.setText(getClickableHtml(spanned));

						// Without LinkMovementMethod the TextView does not pass taps on to the
						// clickable spans.
						mContent.setMovementMethod(LinkMovementMethod.getInstance());

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					ShopHelper.showApiError(ProtocolActivity.this, data.getJson());
				}
			}
		});
	}

	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan)
	{
		int start = clickableHtmlBuilder.getSpanStart(urlSpan);
		int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
		int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
		ClickableSpan clickableSpan = new ClickableSpan()
		{
			@Override
			public void onClick(View view)
			{
				String string = urlSpan.getURL();
				ShopHelper.showUrl(context, string);
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				// Fixed link color, with no underline.
				ds.setColor(0xFF331EFF);
				ds.setUnderlineText(false);
			}
		};
		// Adds a second span over the same range with the same flags; the original URLSpan stays
		// in place.
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	private CharSequence getClickableHtml(Spanned html)
	{
		SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(html);
		URLSpan[] urls = clickableHtmlBuilder.getSpans(0, html.length(), URLSpan.class);
		// With no links the spans are kept as they are. Literal backslash-n and
		// backslash-r pairs become real line breaks, so "a\nb" typed as characters shows on two
		// lines. With links these sequences stay as typed.
		if (urls.length == 0)
		{
			replaceLiteral(clickableHtmlBuilder, "\\n", "\n");
			replaceLiteral(clickableHtmlBuilder, "\\r", "\r");

			return clickableHtmlBuilder;
		}
		for (final URLSpan span : urls)
		{
			setLinkClickable(clickableHtmlBuilder, span);
		}
		return clickableHtmlBuilder;
	}

	private void replaceLiteral(SpannableStringBuilder builder, String target, String replacement)
	{
		// Each search restarts after the inserted text, so a replacement is never rescanned: for
		// the characters a, backslash, n, b, the pair at index 1 becomes one newline and the next
		// search starts at index 2.
		int index = builder.toString().indexOf(target);
		while (index >= 0)
		{
			// SpannableStringBuilder shifts existing spans to match the shortened text.
			builder.replace(index, index + target.length(), replacement);
			index = builder.toString().indexOf(target, index + replacement.length());
		}
	}

	/**
	 * Placeholder drawable handed to the HTML renderer; the Glide callback sets its bitmap and
	 * bounds once loading finishes.
	 */
	public class URLDrawable extends BitmapDrawable
	{
		public Bitmap bitmap;

		@Override
		public void draw(Canvas canvas)
		{
			super.draw(canvas);
			// Null until the image arrives, so nothing extra is drawn before then.
			if (bitmap != null)
			{
				canvas.drawBitmap(bitmap, 0, 0, getPaint());
			}
		}
	}
}
