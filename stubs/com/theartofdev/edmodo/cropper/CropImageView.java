// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), not served here:
// only its CropResult type is used by the app (the crop itself runs in CropImageActivity).
package com.theartofdev.edmodo.cropper;

/**
 * Unlike the library's CropImageView, this is no View.
 */
public final class CropImageView {

    private CropImageView() {
    }

    /** The outcome of a crop: the uri of the written image. */
    public static class CropResult {
        private final android.net.Uri uri;

        CropResult(android.net.Uri uri) {
            this.uri = uri;
        }

        public android.net.Uri getUri() {
            return uri;
        }
    }
}
