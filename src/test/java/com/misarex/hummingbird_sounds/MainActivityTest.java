/*
 * Drives the real launcher activity under Robolectric and checks each user job end to end: loading
 * the list, previewing, copying a tone to external storage, setting it as a default sound or a
 * contact ringtone, and sharing it. Background work runs on real threads, so waitFor polls while
 * draining the main looper. The save helper goes from a Set click, through the progress dialog, to
 * the options list that later tests click into.
 */
package com.misarex.hummingbird_sounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's jobs from its launcher activity, as Robolectric (the phone here) starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	/**
	 * The tone list; click and the assertions reach rows through its adapter.
	 */
	private ListView list;

	@Before
	public void startApp() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = activity.findViewById(R.id.main_grid_view);
		// The first dialog shown is the loading one, and its closing means loading has finished.
		waitFor(() -> !ShadowDialog.getShownDialogs().get(0).isShowing());
	}

	// Threads of the app (AsyncTask, the copy) run for real: wait, handing their posts to the UI.
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds; each round idles the main looper so
		// posts from background threads run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(done.getAsBoolean());
	}

	private void click(int position, int buttonId) {
		// Builds a fresh row view for the position, so rows that are not on screen can still be
		// clicked.
		list.getAdapter().getView(position, null, list).findViewById(buttonId).performClick();
	}

	/** Set on a row; answers the "Save As a" option list once the copy is done. */
	private ListView save(int position) throws InterruptedException {
		click(position, R.id.btn_setting1);
		// The Set click shows a progress dialog first; once the copy finishes, the options dialog
		// replaces it as the latest dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> ShadowDialog.getLatestDialog() != progress);
		Dialog options = ShadowDialog.getLatestDialog();
		assertEquals("Save As a", shadowOf(options).getTitle());
		assertTrue(options.isShowing());
		return options.findViewById(R.id.main_grid_view);
	}

	/**
	 * Bytes of a raw resource, for comparison with the copied file.
	 */
	private static byte[] raw(int id) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void browseListsTheTwentyTonesInOrderBehindLoading() {
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals("Loading...", shadowOf(loading).getMessage());
		ListAdapter adapter = list.getAdapter();
		// Titles count from 1, so row 19 is "Hummingbird 20" with ringtone_20.
		assertEquals(20, adapter.getCount());
		for (int i = 0; i < 20; i++) {
			TextView title = adapter.getView(i, null, list).findViewById(R.id.tv_title1);
			assertEquals("Hummingbird " + (i + 1), title.getText().toString());
		}
		assertEquals(R.raw.ringtone_20, ((RingtoneDetails) adapter.getItem(19)).getRingtoneid());
	}

	@Test
	public void playPreviewsThatRowsOwnTone() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// A 1000 ms duration with no preparation delay lets the shadow player reach STARTED at
		// once; the listener collects every player created.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Row 6 is the seventh tone, so ringtone_7 is expected.
		click(6, R.id.btn_play1);
		assertEquals(1, players.size());
		assertEquals(R.raw.ringtone_7, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void setCopiesThatRowsToneThenOffersTheFiveOptions() throws Exception {
		ListView options = save(2);
		// The second dialog shown, after the loading one, is the copy's progress dialog.
		TextView progress = ShadowDialog.getShownDialogs().get(1).findViewById(R.id.cur_pg_tv);
		File copy = new File(SettingDialog.filePath);
		assertEquals(Environment.getExternalStorageDirectory(), copy.getParentFile());
		assertTrue(copy.getName().matches("tone\\d+\\.mp3"));
		assertArrayEquals(raw(R.raw.ringtone_3), Files.readAllBytes(copy.toPath()));
		// Once the copy is complete, the done and total sizes match, in whole KB by integer
		// division, at 100%.
		long kb = copy.length() / 1024;
		assertEquals("Downloaded " + kb + "KB / " + kb + "KB (100%)", progress.getText().toString());
		assertEquals(5, options.getAdapter().getCount());
		// Index 3 is the contact option; the tests below use 0 to 2 for the default sounds and 4
		// for sharing.
		assertEquals("Contact ringtone", options.getAdapter().getItem(3));
	}

	@Test
	public void setToastsTheErrorWhenStorageIsNotWritable() throws Exception {
		// Points external storage at a directory that was never created, so the copy cannot be
		// written.
		ShadowEnvironment.setExternalStorageDirectory(new File(activity.getCacheDir(), "gone").toPath());
		click(0, R.id.btn_setting1);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		// Only the loading and progress dialogs were shown, and the latest is closed, so no
		// options dialog follows a failed copy.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ringtoneAlarmAndNotificationEachSetTheirOwnDefault() throws Exception {
		ContentResolver resolver = activity.getContentResolver();
		String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
				Settings.System.NOTIFICATION_SOUND};
		// Each round uses row and option with the same number, against one resolver, so settings
		// from earlier rounds remain.
		for (int option = 0; option < 3; option++) {
			save(option).performItemClick(null, option, option);
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
			ShadowContentResolver.InsertStatement insert = shadowOf(resolver).getInsertStatements()
					.get(option);
			assertEquals(SettingDialog.filePath,
					insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			for (int other = 0; other < 3; other++) {
				String value = Settings.System.getString(resolver, settings[other]);
				// Settings up to this option are set and later ones are still null; for example,
				// at option 1 ringtone and alarm are set but notification is not.
				assertEquals(other <= option, value != null);
			}
			assertTrue(Settings.System.getString(resolver, settings[option])
					.startsWith(insert.getUri().toString()));
		}
	}

	@Test
	public void aMissingSavedFileIsError404AndChangesNoDefault() throws Exception {
		ListView options = save(0);
		// Deleting the copy after the options open leaves the chosen option with no file.
		assertTrue(new File(SettingDialog.filePath).delete());
		options.performItemClick(null, 0, 0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void contactRingtoneGoesToThePickedContact() throws Exception {
		// Option 3 starts the contacts picker for a result instead of writing a setting.
		save(4).performItemClick(null, 3, 3);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.getType());
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		// Delivers the result to onActivityResult with RESULT_OK and this contact's URI.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver())
				.getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void shareSendsTheSavedFileThroughTheChooser() throws Exception {
		// Option 4 opens a chooser wrapping a send intent, with the copy's file URI as the stream.
		save(1).performItemClick(null, 4, 4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
