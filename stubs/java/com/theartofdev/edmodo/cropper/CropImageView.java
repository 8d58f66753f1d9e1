/*
 * Stand-in for the image cropper library's view (not served here): only the options the app
 * names.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines {
        ON
    }

    public enum CropShape {
        OVAL
    }
}
