// Stand-in for MultiImageSelector's picker screen: lists the images in the device's photo folders to choose from.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the images found by walking the DCIM and Pictures folders as bare file names, rather than
 * the library's thumbnail grid loaded from MediaStore. A tick past the maximum is silently undone,
 * where the library shows a notice.
 */
public class MultiImageSelectorActivity extends Activity {

    static final String EXTRA_SELECT_COUNT = "max_select_count";
    static final String EXTRA_MULTI = "select_count_mode";
    static final String EXTRA_DEFAULT_LIST = "default_list";

    private final List<String> paths = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean multi = getIntent().getBooleanExtra(EXTRA_MULTI, true);
        final int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        for (String folder : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(folder), paths);
        }
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        if (multi) {
            root.addView(done);
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_LIST);
            for (int i = 0; origin != null && i < paths.size(); i++) {
                list.setItemChecked(i, origin.contains(paths.get(i)));
            }
        }
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multi) {
                    ArrayList<String> one = new ArrayList<>();
                    one.add(paths.get(position));
                    finishWith(one);
                } else if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                }
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    if (list.isItemChecked(i)) {
                        chosen.add(paths.get(i));
                    }
                }
                finishWith(chosen);
            }
        });
    }

    private void finishWith(ArrayList<String> chosen) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, chosen));
        finish();
    }

    /** The image files in the folder and the folders below it. */
    static void collect(File dir, List<String> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                out.add(file.getAbsolutePath());
            }
        }
    }
}
