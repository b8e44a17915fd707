// Stand-in for lling's PhotoPickerActivity: lists the images in the device's photo folders; a tap returns it as "picker_result".
package com.lling.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Callers open it with "max_num" 1 and "select_mode" 0 (single); the camera ("is_show_camera") is a device. */
public class PhotoPickerActivity extends Activity {

    private final List<File> images = new ArrayList<>();

    /**
     * This stub never reads the intent's extras, so max_num, select_mode and is_show_camera change
     * nothing; it lists plain file names, one tap returns one path, and there is no camera entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(folder));
        }
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> result = new ArrayList<>();
                result.add(images.get(position).getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("picker_result", result));
                finish();
            }
        });
        setContentView(list);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                images.add(file);
            }
        }
    }
}
