package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.misarex.hummingbird_sounds.R;

/**
 * Holds one row's raw resource id (in ringtoneid) and position. Play previews the tone, setting
 * copies it and opens the save options, and other view ids do nothing.
 */
public class ListviewBtnClickListner implements View.OnClickListener {

	int position;
	Activity activity;
	private RingtonePlayer player;

	public ListviewBtnClickListner(int ringtoneid, int selectPosition,
			Activity selectedActivity) {

		this.position = selectPosition;
		this.activity = selectedActivity;
		this.ringtoneid = ringtoneid;
	}

	int ringtoneid;

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btn_play1:
			player = new RingtonePlayer(ringtoneid, activity);
			player.startPlaying();
			break;

		case R.id.btn_setting1:
			FileDownloader downloader = new FileDownloader(activity, ringtoneid);
			downloader.startDownload();
			break;
		}

	}

}
