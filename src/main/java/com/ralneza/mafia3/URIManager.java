/*
 * Activity on the navigation base that checks whether its launch intent carries a profile extra.
 */
package com.ralneza.mafia3;

import android.os.Bundle;

public class URIManager extends NavigationController {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent().hasExtra("profile")) {

        }
    }

}
