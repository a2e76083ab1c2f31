/*
 * Profile screen that shows the profile picture with rounded corners and calls setExperiencePoints
 * with 25.
 */
package com.ralneza.mafia3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

public class ProfileActivity extends NavigationController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        /** Default */
        setProfilePicture();
        setExperiencePoints(25);
    }

    private void setProfilePicture() {
        ImageView imageView = findViewById(R.id.profile_picture);
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.picture);
        // Unlike the game screen, the bitmap is used unchanged, with no border step before
        // wrapping.
        RoundedBitmapDrawable image = RoundedBitmapDrawableFactory.create(getResources(), original);

        // The radius is in pixels, so the rounding looks smaller on denser screens.
        image.setCornerRadius(25);

        imageView.setImageDrawable(image);
    }

    private void setExperiencePoints(int totalPoints) {

    }

}
