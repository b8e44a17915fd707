/*
 * A full-screen float that lists estimated earnings for three tiers, normal, VIP and VP, with a
 * tip icon that opens EaringMeasureDescFloat and a close icon that dismisses it. Callers store the
 * nine values with setContent before calling init, because init reads the stored array once and
 * writes all texts then. VP values appear only for users whose level is 2.
 */
package com.zalvora.store.ui.type;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.base.baiyang.widget.BaseFullScreenFloat;

public class EaringMeasureFloat extends BaseFullScreenFloat {
    public EaringMeasureFloat(Context context) {
        super(context);
    }

    public int getCrossType() {
        return crossType;
    }

    public void setCrossType(int crossType) {
        this.crossType = crossType;
    }

    int crossType = 1;

    public int getDuty_free() {
        return duty_free;
    }

    public void setDuty_free(int duty_free) {
        this.duty_free = duty_free;
    }

    int duty_free = 1;
    /**
     * Expected to hold exactly nine strings; init reads indices 0 and 2 for normal, 3 and 5 for
     * VIP, and 6 and 8 for VP, prefixing each with the shop currency symbol.
     */
    String[] content;


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_earingmeasure_float);
    }


    /**
     * Stores the varargs array as given, so calling setContent with no arguments stores an empty
     * array and init then leaves every text at its layout default.
     */
    public void setContent(String... content) {
        this.content = content;
    }

    public void init() {
        View contentView = getContentView();
        ImageView close = (ImageView) contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EaringMeasureDescFloat(getContext()).showPopupWindow();
            }
        });
        TextView normalText = contentView.findViewById(R.id.normal);
        TextView normalEaringText = contentView.findViewById(R.id.normalEaring);
        TextView VIPText = contentView.findViewById(R.id.VIP);
        TextView VIPEaringText = contentView.findViewById(R.id.VIPEaring);
        TextView VPText = contentView.findViewById(R.id.VP);
        TextView VPEaringText = contentView.findViewById(R.id.VPEaring);
        if (crossType == 1) {
            // A null array, or any length other than nine, skips all updates, so the six texts
            // keep whatever the layout defines.
            if (null != content && content.length == 9) {
                // The currency symbol and the first value are substituted into the earingNormal_
                // format string, then styleable restyles the part after its first newline.
                normalText.setText(styleable(String.format(getContext().getString(R.string.earingNormal_), ShopHelper.getSymbol() + content[0])));
                normalEaringText.setText("预估收益：" + ShopHelper.getSymbol() + content[2]);
                VIPText.setText(styleable(String.format(getContext().getString(R.string.earingVIP_), ShopHelper.getSymbol() + content[3])));
                VIPEaringText.setText("预估收益：" + ShopHelper.getSymbol() + content[5]);
                // Only user level 2 sees VP amounts; for any other level both VP texts show *** in
                // place of the numbers.
                if (MainApplication.getInstance().getUserlevel() == 2) {
                    VPText.setText(styleable(String.format(getContext().getString(R.string.earingVP_), ShopHelper.getSymbol() + content[6])));
                    VPEaringText.setText("预估收益：" + ShopHelper.getSymbol() + content[8]);
                } else {
                    VPText.setText(styleable(String.format(getContext().getString(R.string.earingVP_), "***")));
                    VPEaringText.setText("预估收益：" + "***");
                }

            }
        } else {
            if (null != content && content.length == 9) {
                normalText.setText(styleable(String.format(getContext().getString(R.string.earingNormal_), ShopHelper.getSymbol() + content[0])));
                normalEaringText.setText("预估收益：" + ShopHelper.getSymbol() + content[2]);
                VIPText.setText(styleable(String.format(getContext().getString(R.string.earingVIP_), ShopHelper.getSymbol() + content[3])));
                VIPEaringText.setText("预估收益：" + ShopHelper.getSymbol() + content[5]);
                if (MainApplication.getInstance().getUserlevel() == 2) {
                    VPText.setText(styleable(String.format(getContext().getString(R.string.earingVP_), ShopHelper.getSymbol() + content[6])));
                    VPEaringText.setText("预估收益：" + ShopHelper.getSymbol() + content[8]);
                } else {
                    VPText.setText(styleable(String.format(getContext().getString(R.string.earingVP_), "***")));
                    VPEaringText.setText("预估收益：" + "***");
                }

            }
        }

    }

    /**
     * Styles the text from the first newline to the end with a grey colour and an 11 dp size. For
     * "Total\n12" the newline is at index 5 and the length is 8, so indices 5 to 7 are styled.
     * Text with no newline is returned unstyled.
     */
    private SpannableString styleable(String content) {
        SpannableString spannableString = new SpannableString(content);
        if (content.contains("\n")) {
            int i = content.indexOf("\n");

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cl_9a9a9a)), i, content.length(), Spanned.SPAN_MARK_MARK);
            // The true argument makes 11 a dip value, so the size scales with screen density.
            spannableString.setSpan(new AbsoluteSizeSpan(11, true), i, content.length(), Spanned.SPAN_MARK_MARK);
        }
        return spannableString;

    }
}
