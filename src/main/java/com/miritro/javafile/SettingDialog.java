/*
 * Offers a list of actions for an audio file that was already copied: set it as the default
 * ringtone, alarm or notification sound, pick a contact, or share it. showDialog fills a ListView
 * from a string array resource, and onItemClick maps the row position to an action and then closes
 * the dialog. useToneAs registers the file in MediaStore and passes the returned Uri to
 * RingtoneManager. The path is kept in a static field, so the last-constructed instance decides
 * which file every instance acts on.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.misarex.hummingbird_sounds.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

	/**
	 * Request code passed with the contact picker. The result comes back to act's onActivityResult
	 * under this code.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 0x12001;
	private Activity act;
	private String[] optionArray;
	private Dialog dialog;
	/**
	 * Static field, overwritten by every constructor call.
	 */
	public static String filePath;

	public SettingDialog(Activity activity, String path) {
		this.act = activity;
		filePath = path;
		dialog = new Dialog(activity);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {

		// set view
		dialog.setContentView(R.layout.layout_listview);

		ListView listView = dialog
				.findViewById(R.id.main_grid_view);

		// The order of entries in this array must match the positions handled in onItemClick.
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_1, optionArray);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		listView.setBackgroundColor(Color.WHITE);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position 1 sets an alarm and position 2 sets a notification sound. Positions beyond 4 do
		// nothing but still close the dialog.
		switch (position) {
		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false, false, true);
			break;
		case 2:
			useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;

		}
		dialog.dismiss();
	}

	public void shareRingtone() {
		File file = new File(filePath);
		Uri audioUri = Uri.fromFile(file);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, audioUri);
		act.startActivity(Intent.createChooser(share, "Share Via"));
	}

	public void contactRingtone() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
		// Only launches the picker. What happens with the chosen contact is left to the activity's
		// result handling.
		act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);

	}

	public void useToneAs(boolean ring, boolean notification, boolean alarm) {
		Uri newUri;

		File ringFile = new File(filePath);
		// If the file is missing, nothing is inserted and the "Error--404" toast is shown instead.
		if (ringFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
			values.put(MediaStore.Audio.Media.ARTIST, "tone"
					+ SystemClock.elapsedRealtime());
			// All three flags are stored as true whichever use was requested, so the entry appears
			// in every system tone list.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile
					.getAbsolutePath());
			// The Uri returned by the insert is what becomes the default below.
			newUri = act.getContentResolver().insert(uri, values);
			// The "Set" toast is shown only once the default is set; an error is shown instead.
			try {
				// Only the first true flag is acted on. If all three are false, no default changes
				// but the "Set" toast still appears.
				if (ring) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_RINGTONE, newUri);
					Log.i("ring_path", ringFile.getAbsolutePath());
				} else if (notification) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_NOTIFICATION, newUri);
					Log.i("notification_path", ringFile.getAbsolutePath());
				} else if (alarm) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", ringFile.getAbsolutePath());
				}
				Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
			}
		} else {
			Log.i("file path", ringFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
		}

	}

}
