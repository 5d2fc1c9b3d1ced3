/*
 * Fills the calling activity's ringtone list in the background with a fixed set of 20 entries,
 * each pairing a raw resource id with a display title. The constructor casts the activity to
 * ResultLoadListner and shows a "Loading..." progress dialog, so it has to be built with an
 * activity that implements that interface, and then executed. doInBackground builds the list and
 * publishes the entries one at a time. onProgressUpdate hands each entry to the listener on the UI
 * thread, and onPostExecute closes the dialog once every entry has been published.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misarex.hummingbird_sounds.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The String parameters are never read. Progress values are ringtone entries, and there is no
 * result value.
 */
public class LoadRingtonThread extends
		AsyncTask<String, RingtoneDetails, Void> {

	private ResultLoadListner resultLoadListner;
	private ProgressDialog dialog;

	public LoadRingtonThread(Activity activity) {
		// Throws ClassCastException if the activity does not implement ResultLoadListner.
		resultLoadListner = (ResultLoadListner) activity;
		// The dialog is shown during construction, so it stays up until onPostExecute runs after
		// execute.
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
	}

	@Override
	protected Void doInBackground(String... params) {

		// The list is built on the worker thread. Only the delivery below reaches the UI thread.
		List<RingtoneDetails> details = getRingtoneDetails();

		for (int i = 0; i < details.size(); i++) {
			// Passing one item makes a one-element varargs array, so the listener is called 20
			// times, in list order.
			publishProgress(details.get(i));

		}
		return null;
	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// Runs on the UI thread, so the listener can update views directly.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);

	}

	@Override
	protected void onPostExecute(Void result) {
		// The isShowing check avoids dismissing a dialog that is already closed.
		if (dialog.isShowing())
			dialog.dismiss();
	
		// Dismissal happens after every queued progress update, so the dialog stays up until the
		// last entry has been delivered.
		super.onPostExecute(result);
	}


	

	/**
	 * Display titles. The number in each title matches the suffix of the raw resource it is paired
	 * with.
	 */
	private static final String RINGTONE_TITLE_1 = "Hummingbird 1";
	private static final String RINGTONE_TITLE_2 = "Hummingbird 2";
	private static final String RINGTONE_TITLE_3 = "Hummingbird 3";
	private static final String RINGTONE_TITLE_4 = "Hummingbird 4";
	private static final String RINGTONE_TITLE_5 = "Hummingbird 5";
	private static final String RINGTONE_TITLE_6 = "Hummingbird 6";
	private static final String RINGTONE_TITLE_7 = "Hummingbird 7";
	private static final String RINGTONE_TITLE_8 = "Hummingbird 8";
	private static final String RINGTONE_TITLE_9 = "Hummingbird 9";
	private static final String RINGTONE_TITLE_10 = "Hummingbird 10";
	private static final String RINGTONE_TITLE_11 = "Hummingbird 11";
	private static final String RINGTONE_TITLE_12 = "Hummingbird 12";
	private static final String RINGTONE_TITLE_13 = "Hummingbird 13";
	private static final String RINGTONE_TITLE_14 = "Hummingbird 14";
	private static final String RINGTONE_TITLE_15 = "Hummingbird 15";
	private static final String RINGTONE_TITLE_16 = "Hummingbird 16";
	private static final String RINGTONE_TITLE_17 = "Hummingbird 17";
	private static final String RINGTONE_TITLE_18 = "Hummingbird 18";
	private static final String RINGTONE_TITLE_19 = "Hummingbird 19";
	private static final String RINGTONE_TITLE_20 = "Hummingbird 20";

	
	/**
	 * Public and free of task state, so it can be called without running the task. Each call
	 * returns a new list in order 1 to 20.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
		RingtoneDetails ringtone_1 = new RingtoneDetails();
		// Each entry pairs a raw resource id with a title; for example, entry 1 holds
		// R.raw.ringtone_1 with "Hummingbird 1".
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);

		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);

		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);

		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);

		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);

		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);

		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);

		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);

		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);

		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);

		RingtoneDetails ringtone_11 = new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);

		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);

		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);

		RingtoneDetails ringtone_14 = new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);

		RingtoneDetails ringtone_15 = new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);

		RingtoneDetails ringtone_16 = new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);

		RingtoneDetails ringtone_17 = new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);

		RingtoneDetails ringtone_18 = new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);

		RingtoneDetails ringtone_19 = new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);

		RingtoneDetails ringtone_20 = new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);

		// The list always holds exactly 20 entries, and the same resource id is never added twice.
		return details;

	}

}
