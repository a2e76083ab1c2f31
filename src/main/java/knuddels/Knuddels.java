/*
 * Opens a nickname's public profile page in whichever app handles web links, by appending the
 * URL-encoded nickname to a fixed profile address.
 */
package knuddels;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Knuddels {
    private static final String PROFILE_URL = "https://www.knuddels.de/profil/";
    private Activity instance;

    public Knuddels(Activity baseInstance) {
        instance = baseInstance;
    }

    public void openWhoIs(String nick) {
        instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PROFILE_URL + Uri.encode(nick))));
    }

}
