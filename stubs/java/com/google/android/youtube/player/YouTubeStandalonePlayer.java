// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer: there is no YouTube app
// service here, so the video intent is a plain ACTION_VIEW of https://www.youtube.com/watch?v=<id>.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {
    private YouTubeStandalonePlayer() {}

    /** {@code activity} and {@code developerKey} are not needed for a plain view intent. */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        Uri uri = Uri.parse("https://www.youtube.com/watch").buildUpon()
                .appendQueryParameter("v", videoId).build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
