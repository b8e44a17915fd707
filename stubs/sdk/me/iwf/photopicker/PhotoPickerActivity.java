// Stand-in for PhotoPicker's picker screen: takes a photo or lists the device's photos, crops the one chosen and returns its path.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Either takes a camera photo or offers the photos found by walking the DCIM and Pictures folders,
 * shown as a plain list of file names rather than PhotoPicker's grid of thumbnails. It returns one
 * path, centre-cropped when crop is set.
 */
public class PhotoPickerActivity extends Activity {

    static final String EXTRA_OPEN_CAMERA = "open_camera";
    static final String EXTRA_CROP = "crop";
    static final String EXTRA_CROP_X = "crop_x";
    static final String EXTRA_CROP_Y = "crop_y";
    private static final int TAKE_PHOTO = 1;

    private final List<File> images = new ArrayList<>();
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (getIntent().getBooleanExtra(EXTRA_OPEN_CAMERA, false) && capture.resolveActivity(getPackageManager()) != null) {
            // the camera app writes the photo where it can: the app's external pictures folder
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            photo = new File(dir != null ? dir : getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            startActivityForResult(capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo)), TAKE_PHOTO);
            return;
        }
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
                finishWith(images.get(position));
            }
        });
        setContentView(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            finishWith(photo);
        } else {
            finish();
        }
    }

    private void finishWith(File image) {
        String path = image.getAbsolutePath();
        if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
            path = crop(image, getIntent().getIntExtra(EXTRA_CROP_X, 300), getIntent().getIntExtra(EXTRA_CROP_Y, 300));
        }
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.KEY_CAMERA_PATH, path));
        }
        finish();
    }

    /** The centre of the image at the x:y aspect, scaled to x by y px, saved as a JPEG; null if unreadable. */
    private String crop(File image, int x, int y) {
        Bitmap source = BitmapFactory.decodeFile(image.getAbsolutePath());
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = Math.min(width, height * x / y);
        int cropHeight = Math.min(height, width * y / x);
        Bitmap centre = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(centre, x, y, true);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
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
