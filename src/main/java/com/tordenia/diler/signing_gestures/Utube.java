/*
 * Activity that shows a YouTube player view and loads one fixed video once the player initializes.
 * Initialization is asynchronous: initialize() takes a developer key and a listener, and the
 * player is usable only inside onInitializationSuccess. A failure is ignored, leaving the view
 * empty.
 */
package com.tordenia.diler.signing_gestures;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class Utube extends YouTubeBaseActivity {

    YouTubePlayerView yp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_file);
        yp=(YouTubePlayerView)findViewById(R.id.youtube);
        com.google.android.youtube.player.YouTubePlayer.OnInitializedListener ypl=new com.google.android.youtube.player.YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider,
                                                com.google.android.youtube.player.YouTubePlayer youTubePlayer, boolean wasRestored) {
                // loadVideo loads the video and starts playback.
                youTubePlayer.loadVideo("1-0t4MvJr60");

            }

            // Leaves the failure callback empty, so no error is shown to the user.
            @Override
            public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult youTubeInitializationResult) {

            }
        };
        yp.initialize("YOUR_YOUTUBE_API_KEY", ypl);
    }
}
