/*
 * Builds a trial report from a text body and up to nine photos, taken with the camera or picked
 * from the gallery. `selectedPaths` holds the local file paths; after each change the thumbnails
 * are rebuilt in front of the add button in the grid. Camera and storage permission requests and
 * the capture, gallery and preview results return to `onRequestPermissionsResult` and
 * `onActivityResult`, which route them by request code. Submitting requires text, then compresses
 * and encodes each image on a background task before `ApiCalls.submitGiftReport` sends it; success
 * closes the screen.
 */
package com.zalvora.store.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiCalls;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.common.ImageCompressor;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.event.CommonEvent;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.zalvora.store.ui.activity.order.ShowImgView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.bridevex.app.baseblock.image.ImageLoader;
import com.bridevex.app.baseblock.common.ActivityUtils;
import com.bridevex.app.baseblock.common.StringUtils;
import com.bridevex.app.baseblock.logger.Logger;
import com.bridevex.app.baseblock.view.ToastUtils;
import com.bridevex.app.baseblock.view.dialog.DialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 试用报告 Activity
 */
public class UserGiftTrialReportActivity extends AppBaseActivity {

	/**
	 * Read from the "act_id" extra and sent with the report.
	 */
	private String actId = "";
	private GridLayout pictureLayout;
	/**
	 * The single source for both the thumbnails and the upload; list order equals grid order.
	 */
	private ArrayList<String> selectedPaths;
	private TextView pictureHint;
	private ImageView takePictureView;
	private EditText contentEdit;
	private TextView actText;
	/**
	 * Created just before the camera is launched and read back when the capture result arrives.
	 */
	private File captureFile;// 拍照创建的文件
	private String title;

	/**
	 * The request codes (1 and 0 here, plus 101, 100 and 102 below) must all differ, because
	 * results are routed only by code.
	 */
	int cameraRequestCode = 1;
	int captureRequestCode = 0;

	@Override
	protected void initViews() {
		super.initViews();
		pictureLayout = (GridLayout) findViewById(R.id.taking_picture_layout);
		pictureHint = (TextView) findViewById(R.id.picture_hint);
		takePictureView = (ImageView) findViewById(R.id.taking_picture);
		contentEdit = (EditText) findViewById(R.id.et_content);
		actText = (TextView) findViewById(R.id.act_text);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.user_gift_trial_report;
	}

	@Override
	protected void initData() {
		super.initData();
		actId = getIntent().getStringExtra("act_id");
		title = getIntent().getStringExtra("title");
		eventBus.register(this);
		shareTitle = "试用报告";
		topBarView.setTitle(shareTitle);
		topBarView.setRightText("提交", this);
		takePictureView.setOnClickListener(this);
		actText.setText(title);
		// Set here, so `selectedPaths` is null until `initData` has run.
		selectedPaths = new ArrayList<String>();
	}

	/**
	 * 选择拍照或从相册选择图片
	 */
	private void selectImage() {
		// Position 0 is the camera and position 1 is the gallery; cancel comes through neither
		// branch.
		new AlertView("选择图片", null, "取消", null, new String[] { "拍照", "从相册中选择" },
				this, AlertView.Style.ActionSheet,
				new OnItemClickListener() {

					@Override
					public void onItemClick(Object o, int position) {
						if (position == 0) {
							if (ContextCompat
									.checkSelfPermission(
											UserGiftTrialReportActivity.this,
											Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
								// Camera and storage read permission are asked for together under
								// `cameraRequestCode`; a grant comes back through
								// `onRequestPermissionsResult` into `openCamera`.
								ActivityCompat
										.requestPermissions(
												UserGiftTrialReportActivity.this,
												new String[] {
														Manifest.permission.CAMERA,
														Manifest.permission.READ_EXTERNAL_STORAGE },
												cameraRequestCode);
							} else {
								openCamera();
							}
						} else if (position == 1) {
							openGallery();
						}
					}
				}).show();
	}

	private void openCamera() {

		Intent captureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Checks that some app can handle the capture intent before a temporary file is created.
		if (captureIntent.resolveActivity(getPackageManager()) != null) {
			try {
				captureFile = me.nereo.multi_image_selector.utils.FileUtils
						.createTmpFile(this);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// The camera is launched only when the temporary file exists, so its full-size output
			// has somewhere to go.
			if (captureFile != null && captureFile.exists()) {
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						ShopHelper.getUriFromFile(this, captureFile));
				startActivityForResult(captureIntent, captureRequestCode);
			} else {
				Toast.makeText(
						this,
						R.string.mis_error_image_not_exist,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(
					this,
					R.string.mis_msg_no_camera,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void openGallery() {

		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, storageRequestCode);
		} else {

			MultiImageSelector selector = MultiImageSelector.create();
			// The picker shows no camera tile, allows nine images in multi mode and is seeded with
			// the current paths, so its result replaces the whole selection.
			selector.showCamera(false);
			selector.count(9);
			selector.multi();
			selector.origin(selectedPaths);
			selector.start(this, selectRequestCode);
		}
	}

	private int storageRequestCode = 101;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only the first grant result is checked; a denied storage request does nothing, while any
		// other code or a denied camera request goes to the superclass.
		if (requestCode == storageRequestCode) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openGallery();
			}
		} else if (requestCode == cameraRequestCode
				&& grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	private int selectRequestCode = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == selectRequestCode) {
				// Get selection paths from result intent
				ArrayList<String> selectPaths = data
						.getStringArrayListExtra("select_result");
				Logger.log(selectPaths.toString());
				clearImageViews();
				// A gallery result replaces the list, while a camera result below appends to it.
				selectedPaths.clear();
				for (int i = 0; i < selectPaths.size(); i++) {

					selectedPaths.add(selectPaths.get(i));
				}
				showImages(selectedPaths);
			} else if (requestCode == captureRequestCode) {
				// 照相返回
				Uri uri = null;
				// For example, a null result or a content URI falls back to `captureFile`; only a
				// file URI from the result is used as given.
				if (data == null || data.getData() == null || !"file".equals(data.getData().getScheme())) {
					uri = Uri.fromFile(captureFile);
				} else {
					uri = data.getData();
				}
				// 通知图库更新
				Intent scanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				// Asks the media scanner to index the new photo so it appears in the gallery.
				sendBroadcast(scanIntent);

				if (uri != null) {
					selectedPaths.add(uri.getPath());
				}
				clearImageViews();
				showImages(selectedPaths);
			}
		}
		// The preview screen returns result code 2 with the position of the image to delete.
		if (resultCode == 2 && requestCode == previewRequestCode) {
			int position = data.getIntExtra("position", 0);
			selectedPaths.remove(position);
			clearImageViews();
			showImages(selectedPaths);
		}
	}

	private int previewRequestCode = 102;

	/**
	 * 清空图片
	 */
	private void clearImageViews() {
		// Removes every child except the last, which stays as the trailing add button.
		pictureLayout.removeViews(0, pictureLayout.getChildCount() - 1);
	}

	/**
	 * 展示照片
	 */
	private void showImages(final ArrayList<String> paths) {
		for (int i = 0; i < paths.size(); i++) {
			View layout = View.inflate(this,
					R.layout.user_apply_gift_image_item, null);
			SimpleDraweeView imageView = (SimpleDraweeView) layout
					.findViewById(R.id.image);
			ImageLoader
					.getInstance(this).display(
					Uri.fromFile(new File(paths.get(i))), imageView,
					ImageRequest.CacheChoice.SMALL);
			// Adding at index i keeps each thumbnail in front of the trailing child.
			pictureLayout.addView(layout, i);

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					// The preview gets the whole path list and always opens at index 0, whichever
					// thumbnail was tapped.
					mBundle.putStringArrayList("pic_local_path", paths);
					mBundle.putInt("index", 0);
					Intent intent = new Intent(
							UserGiftTrialReportActivity.this, ShowImgView.class);
					intent.putExtra("mBundle", mBundle);
					startActivityForResult(intent, previewRequestCode);
				}
			});

		}
		if (selectedPaths.size() > 0)
			pictureHint.setVisibility(View.INVISIBLE);
		else
			pictureHint.setVisibility(View.VISIBLE);
		// The child count includes the trailing add view; for example, 9 images make 10 children
		// and hide it, while 8 images make 9 and keep it.
		if (pictureLayout.getChildCount() > 9)
			takePictureView.setVisibility(View.GONE);
		else
			takePictureView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The keyboard is hidden before any click is handled, including the submit click.
		ActivityUtils.hideKeyboard(this);
		switch (v.getId()) {
		case R.id.txt_right:
			submitReport();
			break;
		case R.id.taking_picture:
			selectImage();
			break;
		default:
			break;
		}
	}

	private void submitReport() {
		// The trimmed text must not be empty; images are optional.
		if (StringUtils.isEmpty(contentEdit.getText().toString().trim())) {
			ToastUtils.show("请填写报告内容");
			return;
		}

		new SubmitReportTask(this).execute();
	}

	/**
	 * Shows a loading dialog, compresses and encodes the images off the main thread, then submits
	 * on the main thread with the encoded strings.
	 */
	class SubmitReportTask
			extends
			AsyncTask<Void, Integer, ArrayList<String>> {
		private Context context;

		SubmitReportTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			DialogBuilder.showLoading(context, "");
		}

		@Override
		protected ArrayList<String> doInBackground(Void... params) {
			return buildImagePaths(params);

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			onProgress(progress);
		}

		protected void onProgress(Integer... progress) {
		}

		protected ArrayList<String> buildImagePaths(
				Void... params) {
			ArrayList<String> imgPaths = new ArrayList<>();
			// An empty selection leaves the list empty, so the report is sent with no images.
			if (!StringUtils.isEmpty(selectedPaths)) {
				// Each path is compressed and then encoded, in the same order as `selectedPaths`.
				for (String imgPath : selectedPaths)
					imgPaths.add(ImageCompressor
							.encode(ImageCompressor
									.compress(imgPath)));
			}

			return imgPaths;
		}

		@Override
		protected void onPostExecute(ArrayList<String> imgPaths) {
			submit(imgPaths);
		}

		protected void submit(ArrayList<String> pathes) {
			// The callback is tagged with `submitReportPath`, so success reaches `onDataLoaded`
			// under that tag.
			ApiCalls.submitGiftReport(actId, contentEdit.getText().toString()
							.trim(), pathes,
					createCallback(ApiPaths.submitReportPath, false, true));
		}
	}

	@Override
	protected void onDataLoaded(Object data, String bindTag) {
		if (bindTag.equals(ApiPaths.submitReportPath)) {
			// The screen is finished before the success toast is shown.
			finish();
			ToastUtils.showSuccess("提交报告成功");

		}
	}

	/**
	 * A "SELECT_IMG" event opens the same image chooser as tapping the add view.
	 */
	public void onEventMainThread(CommonEvent event) {
		if (event.tag.equals("SELECT_IMG")) {
			selectImage();
		}
	}
}
