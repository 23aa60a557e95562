// Stand-in for the R class of Android Image Cropper (com.theartofdev.edmodo:android-image-cropper),
// which Maven Central does not serve: the library's resources the app reads through this R live in
// the app's res (values/cropper_stand_in.xml), so they point at the app's ids.
package com.theartofdev.edmodo.cropper;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int pick_image_intent_chooser_title = de.syreren.R.string.pick_image_intent_chooser_title;
    }
}
