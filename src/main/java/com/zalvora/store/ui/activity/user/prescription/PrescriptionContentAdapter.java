/*
 * Shows one prescription, held as a JSONObject, in a RecyclerView. Row 0 is a header bound from
 * the prescription's own fields, and each later row is one entry of product_list. The constructor
 * also tells the owning activity whether to show the buy button, so the button state is fixed when
 * the adapter is built.
 */
package com.zalvora.store.ui.activity.user.prescription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvora.store.R;
import com.bridevex.app.baseblock.common.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One prescription: the header (number, doctor, patient, diagnosis, date), then each prescribed
 * product with its price, quantity and usage. Only a prescription not bought yet (status 1) can be
 * bought.
 */
public class PrescriptionContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PRODUCT = 1;

    private final PrescriptionContentAct activity;
    private final JSONObject prescription;
    private final JSONArray products;

    public PrescriptionContentAdapter(PrescriptionContentAct activity, JSONObject prescription) {
        this.activity = activity;
        this.prescription = prescription;
        JSONArray list = prescription.optJSONArray("product_list");
        // A missing product_list becomes an empty array, which leaves just the header row.
        this.products = list == null ? new JSONArray() : list;
        // Only status "1" shows the button; a missing status reads as "" and hides it.
        activity.setBuyButtonVisible("1".equals(prescription.optString("status")));
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.prescription_content_header : R.layout.prescription_content_item;
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            setText(view, R.id.txt_prescription_id, prescription.optString("yfz_prescription_id"));
            setText(view, R.id.txt_doctor, prescription.optString("doctor_name"));
            setText(view, R.id.txt_patient, prescription.optString("patient_name"));
            setText(view, R.id.txt_diagnose, prescription.optString("diagnose"));
            setText(view, R.id.txt_date, DateUtils.formatDate(prescription.optString("create_time"), "yyyy-MM-dd"));
        } else {
            // Rows are offset by one for the header, so position 3 binds product index 2.
            JSONObject product = products.optJSONObject(position - 1);
            setText(view, R.id.txt_product_name, product.optString("product_name"));
            setText(view, R.id.txt_usage, product.optString("usage"));
            // Price and qty are shown as given, with ¥ and x prefixes, for example ¥12.50 and x2.
            setText(view, R.id.txt_price, "¥" + product.optString("price"));
            setText(view, R.id.txt_qty, "x" + product.optString("qty"));
        }
    }

    private static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per product, so 3 products give 4 rows.
        return 1 + products.length();
    }
}
