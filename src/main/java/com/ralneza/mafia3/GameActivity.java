/*
 * Game screen that shows the profile and team pictures as circles. Each bitmap is decoded from
 * resources, passed through Manipulator.createRoundImageBorder with its own number (50 for the
 * profile, 5 for the team), then wrapped in a RoundedBitmapDrawable.
 */
package com.ralneza.mafia3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import image.Manipulator;

public class GameActivity extends NavigationController {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the pictures so findViewById can find their views.
        setContentView(R.layout.activity_game);

        /** Default */
        setProfilePicture();
        setTeamPicture();
    }

    private void setProfilePicture() {
        ImageView imageView = findViewById(R.id.profile_picture);
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.picture);
        RoundedBitmapDrawable image = RoundedBitmapDrawableFactory.create(getResources(), Manipulator.createRoundImageBorder(original,50));

        // setCircular clips the drawable to a circle whatever the bitmap's shape, and
        // anti-aliasing smooths that edge.
        image.setCircular(true);
        image.setAntiAlias(true);

        imageView.setImageDrawable(image);
    }

    private void setTeamPicture() {
        ImageView imageView = findViewById(R.id.team);
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.police);
        RoundedBitmapDrawable image = RoundedBitmapDrawableFactory.create(getResources(), Manipulator.createRoundImageBorder(original,5));

        image.setCircular(true);
        image.setAntiAlias(true);

        imageView.setImageDrawable(image);
    }

}
