/*
 * Has no screen of its own. On first creation it picks a new jpg path in the cache's camera
 * folder, hands the camera app a content uri for it and waits. When the camera returns a non-empty
 * file, it either opens AddCarActivity with the path or returns the path to its caller. It then
 * always finishes. The path survives recreation through the saved state.
 */
package com.misaren.caraide.view.mycamera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.misaren.caraide.activity.car.AddCarActivity;

import java.io.File;

/**
 * Takes a photo of a driving licence with the camera app. The jpg path goes back to the caller
 * under "IMG_PATH" (request code CAMERA_FACING_BACK); started with toAddCar it opens the add-car
 * screen with the photo instead.
 */
public class CameraActivity extends AppCompatActivity {

    private static final String EXTRA_TO_ADD_CAR = "extra_to_add_car";
    private static final String STATE_PATH = "state_path";
    private static final int REQUEST_CAPTURE = 1;

    private String imagePath;

    public static void start(Activity activity, boolean toAddCar) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(EXTRA_TO_ADD_CAR, toAddCar);
        // The request code is the back camera's facing constant, which callers match on.
        activity.startActivityForResult(intent, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString(STATE_PATH);
            // Recreated while the camera app was open, so only the path is restored. No second
            // capture starts, and the pending result still arrives here.
            return;
        }
        File dir = new File(getCacheDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, "licence_" + System.currentTimeMillis() + ".jpg");
        imagePath = file.getAbsolutePath();
        // getUriForFile throws unless a FileProvider with this authority covers the cache camera
        // folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no camera app to take the intent, it finishes without a result, so the caller sees
        // a cancelled request.
        if (capture.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, imagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The length check also rejects a file that was never written, since File.length returns 0
        // for a missing file.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && new File(imagePath).length() > 0) {
            if (getIntent().getBooleanExtra(EXTRA_TO_ADD_CAR, false)) {
                AddCarActivity.startWithImage(this, imagePath, false);
            } else {
                Intent result = new Intent();
                result.putExtra("IMG_PATH", imagePath);
                setResult(RESULT_OK, result);
            }
        }
        finish();
    }
}
