// Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo.cropper), not served here:
// the request builder that starts CropImageActivity, and the result it sends back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class CropImage {

    /** Request code the crop screen is started with; its result comes back under it. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /** Extra of the result intent holding the {@link ActivityResult}. */
    static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";

    private CropImage() {
    }

    /** A builder for cropping the image at the given uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result carried by the crop screen's result intent, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Crops to width:height = aspectX:aspectY (both > 0); without it the whole image is kept. */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** Starts CropImageActivity for result {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** What the crop screen returns: the uri of the cropped image file. */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in.readParcelable(Uri.class.getClassLoader()));
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };

        ActivityResult(Uri uri) {
            super(uri);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(getUri(), flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
