/*
 * Lets the user fill in or edit a medication taker's details and save them to the server. onCreate
 * binds the form and, when a PrescriptionEntity extra is present, fills the form from that entity;
 * otherwise it starts from an empty entity. submit copies the form back into that same entity,
 * derives the birthday and posts the fields together with the goods and store ids from the
 * launching Intent. On a 200 reply it returns the entity and the new sick_id to the caller.
 */
package com.zalvora.store.prescription.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zalvora.store.BaseActivity;
import com.zalvora.store.R;
import com.zalvora.store.common.MainApplication;
import com.zalvora.store.common.ShopHelper;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;
import com.zalvora.store.prescription.entity.DiseaseHistory;
import com.zalvora.store.prescription.entity.PrescriptionEntity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用药人信息: who takes the prescription goods (extra data: their goods ids), whether a doctor's
 * prescription is at hand, and the history the pharmacist needs. The kept person comes back as
 * result 111 (data = its id, sick_user_name, mobile_phone, isRecipe, prescriptionEntity).
 */
public class PrescriptionActivity extends BaseActivity {

    private EditText etName, etIdentity, etMobile, etDisease, etAllergy;
    private RadioGroup rgGender;
    private CheckBox cbRecipe, cbAllergy;
    /**
     * Never null after onCreate: it is either the entity passed in, which is edited in place, or a
     * new one.
     */
    private PrescriptionEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        setCommonHeader("用药人信息");
        fullScreen(this);
        etName = (EditText) findViewById(R.id.etName);
        etIdentity = (EditText) findViewById(R.id.etIdentity);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etDisease = (EditText) findViewById(R.id.etDisease);
        etAllergy = (EditText) findViewById(R.id.etAllergy);
        rgGender = (RadioGroup) findViewById(R.id.rgGender);
        cbRecipe = (CheckBox) findViewById(R.id.cbRecipe);
        cbAllergy = (CheckBox) findViewById(R.id.cbAllergy);
        entity = getIntent().getParcelableExtra("prescriptionEntity");
        if (entity != null) {
            etName.setText(entity.getName());
            etIdentity.setText(entity.getIdentityCard());
            etMobile.setText(entity.getMobile());
            etDisease.setText(entity.getAdaptationDisease());
            // Only "2" selects female; any other value, including null, selects male.
            rgGender.check("2".equals(entity.getGender()) ? R.id.rbFemale : R.id.rbMale);
            // Only "1" ticks the box; null or "0" leaves it clear.
            cbRecipe.setChecked("1".equals(entity.getIsRecipe()));
            // History is optional on a passed entity, so the allergy fields stay empty when it is
            // absent.
            if (entity.getDiseaseHistory() != null) {
                cbAllergy.setChecked(entity.getDiseaseHistory().isHasAllergy());
                etAllergy.setText(entity.getDiseaseHistory().getAllergy());
            }
        } else {
            entity = new PrescriptionEntity();
        }
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The form is written into the entity before the params are built, so the request and the
        // returned entity carry the same values.
        entity.setName(etName.getText().toString().trim());
        entity.setIdentityCard(etIdentity.getText().toString().trim());
        entity.setMobile(etMobile.getText().toString().trim());
        entity.setAdaptationDisease(etDisease.getText().toString().trim());
        entity.setGender(rgGender.getCheckedRadioButtonId() == R.id.rbFemale ? "2" : "1");
        entity.setIsRecipe(cbRecipe.isChecked() ? "1" : "0");
        String card = entity.getIdentityCard();
        // Only an 18-character card yields a birthday, taken from characters 6 to 13. For example,
        // the digits 19900307 there give 1990-03-07. Any other length sends an empty birthday.
        entity.setBirthday(card.length() == 18 ? card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14) : "");
        // A fresh history replaces any earlier one, so the saved history matches the form as it is
        // now.
        DiseaseHistory history = new DiseaseHistory();
        history.setHasAllergy(cbAllergy.isChecked());
        history.setAllergy(etAllergy.getText().toString().trim());
        entity.setDiseaseHistory(history);

        HashMap<String, String> params = new HashMap<>();
        params.put("name", entity.getName());
        params.put("id_card", card);
        params.put("mobile", entity.getMobile());
        params.put("gender", entity.getGender());
        params.put("birthday", entity.getBirthday());
        params.put("disease", entity.getAdaptationDisease());
        params.put("is_recipe", entity.getIsRecipe());
        // The allergy text is sent only when the box is ticked, although the entity keeps the text
        // either way.
        params.put("allergy", history.isHasAllergy() ? history.getAllergy() : "");
        // Both ids come from the launching Intent: goods_id from the data extra and store_id from
        // the is_inquiry extra. A missing extra gives null.
        params.put("goods_id", getIntent().getStringExtra("data"));
        params.put("store_id", getIntent().getStringExtra("is_inquiry"));
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/app/v1.6/index.php?act=member_sick&op=sick_save", params,
                MainApplication.getInstance(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Any code other than 200 shows the server's error and keeps the screen
                        // open for corrections.
                        if (data.getCode() != 200) {
                            ShopHelper.showApiError(PrescriptionActivity.this, data.getJson());
                            return;
                        }
                        try {
                            Intent intent = new Intent();
                            // optString returns an empty id when sick_id is absent. A body that is
                            // not JSON throws, which leaves the screen open with no result set.
                            intent.putExtra("data", new JSONObject(data.getJson()).optString("sick_id"));
                            intent.putExtra("sick_user_name", entity.getName());
                            intent.putExtra("mobile_phone", entity.getMobile());
                            intent.putExtra("isRecipe", entity.getIsRecipe());
                            intent.putExtra("prescriptionEntity", entity);
                            setResult(111, intent);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
