/*
 * Plays a raw tone resource once through a fresh MediaPlayer on each call, so calls can overlap.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw resource and releases the player when it completes.
 */
public class RingtonePlayer {

	private int ringtoneid;
	private Activity activity;

	public RingtonePlayer(int ringtoneid, Activity activity) {
		this.ringtoneid = ringtoneid;
		this.activity = activity;
	}

	public void startPlaying() {
		MediaPlayer player = MediaPlayer.create(activity, ringtoneid);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Released here because no reference to the player is kept anywhere else.
				mp.release();
			}
		});
		player.start();
	}

}
