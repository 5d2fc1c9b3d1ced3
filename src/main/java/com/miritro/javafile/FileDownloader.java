/*
 * Copies a raw audio resource, chosen by id, into a new mp3 file in the external storage root,
 * then opens SettingDialog with that file's path. startDownload first builds a modal progress
 * dialog through showProgress and then starts a worker thread that runs downloadFile. The worker
 * reads 1 KB chunks and posts every view change back through runOnUiThread, since views may only
 * be touched on the UI thread. On success the dialog is dismissed and the save options appear; any
 * exception goes to showError, which dismisses the dialog and shows a toast.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misarex.hummingbird_sounds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {
    /**
     * Raw resource id that is both streamed for copying and opened as a descriptor to read its
     * length.
     */
    int dwnload_file_id;
    ProgressBar pb;
    Activity activity;
    String localStoreFilePath ;
    Dialog dialog;
    /**
     * Running byte count. The worker writes it and the posted runnables read it, and nothing
     * resets it, so a second run on one instance adds to the old total.
     */
    int downloadedSize = 0;
    int totalSize = 0;
    TextView cur_val;
    String downloadedFileName ;

    public FileDownloader(Activity context, int file_id) {
        this.activity = context;
        this.dwnload_file_id = file_id;
    }

    public void startDownload() {
        // Must run before the thread starts, because the worker's posted runnables use the dialog,
        // pb and cur_val fields that showProgress assigns.
        showProgress(dwnload_file_id);
        /*
         * Copy the raw resource on a separate thread
         */
        new Thread(new Runnable() {
            public void run() {
                downloadFile();
            }
        }).start();
    }

    void downloadFile() {
        try {
            File SDCardRoot = Environment.getExternalStorageDirectory();

            // Unique file name for the copied tone
            downloadedFileName = "tone" + SystemClock.elapsedRealtime() +".mp3";

            // The name comes from milliseconds since boot, so a value of 123456 gives
            // tone123456.mp3 and two copies made at different moments do not overwrite each other.
            File file = new File(SDCardRoot, downloadedFileName);
            localStoreFilePath = file.getAbsolutePath();

            FileOutputStream fileOutput = new FileOutputStream(file);
            InputStream inputStream = activity.getResources().openRawResource(dwnload_file_id);
            AssetFileDescriptor sampleFD = activity.getResources().openRawResourceFd(dwnload_file_id);

            /*
             * Here we are getting the file size to set on 
             * setMax of progressBar.
             */
            totalSize = (int) sampleFD.getLength();
            // totalSize is set before this runnable is posted, so setMax receives the full length,
            // which is the same unit that setProgress later receives.
            activity.runOnUiThread(
                    new Runnable() {

                        @Override
                        public void run() {

                            pb.setMax(totalSize);
                        }
                    });

            // A 50,000-byte tone takes 49 reads: 48 full chunks and a last one of 848 bytes.
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // read returns -1 at end of stream, which ends the loop.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);

                downloadedSize += bufferLength;

                /*
                 * Here we are setting progress bar and textview .
                 */
                activity.runOnUiThread(
                        new Runnable() {

                            @Override
                            public void run() {
                                // Each runnable reads downloadedSize when it runs, so it may show
                                // a later count than the one reached when it was posted.
                                pb.setProgress(downloadedSize);
                                // Worked example: 25,600 of 51,200 bytes gives per = 50 and the
                                // text "Downloaded 25KB / 50KB (50%)". If totalSize is zero, this
                                // is a float division and does not throw.
                                float per = ((float) downloadedSize / totalSize) * 100;
                                cur_val.setText("Downloaded " + downloadedSize / 1024 + "KB / " + totalSize / 1024 + "KB (" + (int) per + "%)");

                            }
                        });
            }
            /*
             * Close the streams once the copy is complete.
             */
            fileOutput.close();
            inputStream.close();
            sampleFD.close();

            /*
             * Dismiss the progress dialog once we have complete download
             * and show the setting options
             */
            activity.runOnUiThread(
                    new Runnable() {

                        @Override
                        public void run() {

                            // Runs on the UI thread only after every chunk has been written, so
                            // SettingDialog gets the path of a complete file.
                            dialog.dismiss();
                            SettingDialog settingDialog = new SettingDialog(activity, localStoreFilePath);
                            settingDialog.showDialog();
                        }
                    });


        }
        catch (final Exception e) {

            // Catches any failure in the copy, such as a failed file open or write, and appends
            // the exception text to the fixed message.
            showError("Error : Please check your internet connection " + e);
        }
    }


    /*
     * Function to close the progress dialog and show Error
     */
    void showError(final String err) {

        activity.runOnUiThread(new Runnable()  {

            public void run() {

                // Closes the dialog built in showProgress. Because that dialog is not cancelable,
                // this path and the success path are its only ways to close.
                dialog.dismiss();
                Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Function for progressBar 
     */
    void showProgress(int file_id) {

        dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.myprogressdialog);

        dialog.setTitle("Download Progress");

        // The user cannot back out of the dialog while the copy is running.
        dialog.setCancelable(false);
        TextView text = dialog.findViewById(R.id.tv1);
        text.setText("Downloading... ");
        cur_val = dialog.findViewById(R.id.cur_pg_tv);
        cur_val.setText("Starting download...");
        dialog.show();
        // The progress bar is found after show(); the worker's setMax and setProgress calls depend
        // on this field.
        pb = dialog.findViewById(R.id.progress_bar);
        pb.setProgress(0);

        pb.setProgressDrawable(activity.getResources().getDrawable(R.drawable.green_progress));

    }

}
