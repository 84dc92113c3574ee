// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper), not served here:
// no crop UI; it crops the given image centred to the asked aspect ratio and returns the new file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the image of extra CROP_IMAGE_EXTRA_SOURCE, cuts the largest centred part with the asked
 * aspect ratio, writes it as a PNG to the app's cache dir and finishes with RESULT_OK and a
 * {@link CropImage.ActivityResult} holding the file's uri under extra "CROP_IMAGE_EXTRA_RESULT".
 * No image, or one that can't be read or written: RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri source = request.getParcelableExtra(CropImage.EXTRA_SOURCE);
        Uri cropped = source == null ? null
                : crop(source, request.getIntExtra(CropImage.EXTRA_ASPECT_X, 0),
                        request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
        // A failure ends as RESULT_CANCELED with no data, while the library's crop screen ends
        // with its own error result code and puts the error in the result.
        if (cropped == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(cropped));
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private Uri crop(Uri source, int aspectX, int aspectY) {
        Bitmap image;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // widest part of the asked ratio that fits, then the tallest
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap part = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                (image.getHeight() - height) / 2, width, height);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // Always PNG, while the library writes JPEG unless another output format is asked for.
            if (!part.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
