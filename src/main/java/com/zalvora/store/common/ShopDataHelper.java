/*
 * Two fire-and-forget GET requests that cache search data in the MainApplication singleton: the
 * hot search entry, whose name also becomes a TextView hint, and the list of search keys. Only
 * responses with code 200 are read, and a JSON error is printed and stops processing at that
 * point.
 */
package com.zalvora.store.common;

import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.http.RemoteDataHandler;
import com.zalvora.store.http.ResponseData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDataHelper {

    public static void getSearchHot(final TextView hint) {

        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=index&op=search_hot_info", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {

                        JSONObject jsonObject = new JSONObject(json);

                        String hot_info = jsonObject.getString("hot_info");

                        String strSearchHotName = "";

                        // An empty hot entry arrives as the text "[]"; then nothing is stored and
                        // the name stays empty, so the default hint is shown.
                        if (!hot_info.equals("[]")) {

                            JSONObject jsonObject2 = new JSONObject(hot_info);

                            strSearchHotName = jsonObject2.getString("name");

                            // The name is stored before value is read, so a missing value key
                            // leaves the new name stored, the old value kept and the hint
                            // unchanged.
                            MainApplication.getInstance().setSearchHotName(strSearchHotName);

                            MainApplication.getInstance().setSearchHotValue(jsonObject2.getString("value"));

                        }

                        // A null hint still lets the data above be stored.
                        if (hint != null) {
                            if (strSearchHotName == null || strSearchHotName.equals("")) {
                                hint.setHint(R.string.default_search_text);
                            } else {
                                hint.setHint(strSearchHotName);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        });

    }

    public static void getSearchKeyList() {
        RemoteDataHandler.asyncDataStringGet("https://www.store.example/app/v1.6/index.php?act=index&op=search_key_list", new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    try {

                        ArrayList<String> searchKeyList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(json);

                        String list = jsonObject.getString("list");

                        // For "[]" an empty list is stored; otherwise each element is taken as a
                        // string, so numbers arrive in text form.
                        if (!list.equals("[]")) {
                            JSONArray jsonArray = new JSONArray(list);
                            for(int i=0;i<jsonArray.length();i++){
                                searchKeyList.add(jsonArray.getString(i));
                            }
                        }
                        // Replaces the whole stored list; a JSON error earlier skips this and
                        // keeps the previous list.
                        MainApplication.getInstance().setSearchKeyList(searchKeyList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
