/*
 * A full-screen update prompt driven by a Version. setVersion must come before init, because init
 * reads the version to decide whether the prompt can be dismissed and to fill in the version text
 * and notes. init finds the views, wires close and the action button, and sets outside-tap and
 * back-key dismissal from that flag. setProgress then swaps the action button for a progress bar
 * while a download runs.
 */
package com.base.baiyang.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.baiyang.widget.bean.Version;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class UpdateView extends BaseFullScreenFloat {

    TextView mVersionTv;
    TextView content;
    TextView experience;
    ImageView close;
    View root;

    NumberProgressBar mProgress;
    TextView mProgressText;
    TextView mDownloadText;
    View progressLayout;

    /**
     * Optional; called from the action button before the popup reacts to the tap.
     */
    View.OnClickListener listener;

    Version version;

    public void setDoneListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public UpdateView(Context context) {
        super(context);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.basepopup_fade_in);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.float_update_view);
    }

    public void init() {
        // update is true only for a non-null version with is_compulsive 0 and minimum_version
        // below 120. A null version, or one with is_compulsive 1, gives false, which hides close
        // and blocks outside-tap and back dismissal.
        final boolean update = version == null ? false : version.is_compulsive == 0 && version.minimum_version < 120;

        // getContentView returns the view made by onCreateContentView, so init must run after
        // construction.
        View view = getContentView();
        mVersionTv = (TextView) view.findViewById(R.id.version);
        content = (TextView) view.findViewById(R.id.content);
        // Caps the notes at 160 dp and lets longer text scroll inside that height.
        content.setMaxHeight(dp2px(160));
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        experience = (TextView) view.findViewById(R.id.experience);
        close = (ImageView) view.findViewById(R.id.close);
        root = view.findViewById(R.id.root);
        mProgress = (NumberProgressBar) view.findViewById(R.id.progress);
        mProgressText = (TextView) view.findViewById(R.id.progressText);
        mDownloadText = (TextView) view.findViewById(R.id.downloadText);
        progressLayout = view.findViewById(R.id.progressLayout);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (!update) {
            close.setVisibility(View.GONE);
        } else {
            close.setVisibility(View.VISIBLE);
        }

        experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClick(v);
                }
                // When update is true the popup stays open and shows a wait toast; otherwise the
                // tap closes it.
                if (update) {
                    Toast.makeText(getContext(), "正在下载新版本,请等待下载完成...", Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                }
            }
        });

        if (version != null) {
            mVersionTv.setText("v" + version.getVersion());
            content.setText(version.getUpdate_info());
        }

        // Outside taps and the back key dismiss the popup only when update is true.
        setOutSideDismiss(update);
        setBackPressEnable(update);
    }

    public void setProgress(int progress) {
        Log.i("transform", "--->"+progress);
        // Any positive value shows the bar and hides the action button, so passing 0 or less
        // restores the button and hides the download text.
        if (progress > 0) {
            progressLayout.setVisibility(View.VISIBLE);
            experience.setVisibility(View.GONE);
            mProgress.setProgress(progress);
            mProgressText.setText(progress + "%");
            mDownloadText.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
            experience.setVisibility(View.VISIBLE);
            mDownloadText.setVisibility(View.GONE);
        }
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    @Override
    public boolean onBackPressed() {
        // 强制更新时点击返回键退出应用
        boolean compulsive = version == null ? false : version.is_compulsive == 1;
        // compulsive is true only for a non-null version with is_compulsive 1. Returning true then
        // keeps the popup's default back handling from running.
        if (compulsive) {
            // 退出应用
            getContext().finish();
            return true;
        }
        return super.onBackPressed();
    }

    public int dp2px(float value) {
        // 根据当前手机屏幕的密度，转换
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating in order to round. For example, 160 dp at density 2.75 gives
        // 440.5, which truncates to 440.
        return (int) (value * scale + 0.5f);
    }
}
