/*
 * Downloads one URL to a local file on a background thread and reports the outcome to a React
 * Native callback. doInBackground connects and streams the body to disk only on HTTP 200. It then
 * builds a payload with metrics (duration in ms, content length) and attributes (connection type,
 * status code), and adds an error string if the request failed or returned another status.
 * onPostExecute passes that payload as the first callback argument on error, or as the second
 * after null on success. Progress is published as a running byte count that starts at zero.
 */
package com.seldedex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Params are the URL and then the output path, progress values are cumulative byte counts, and the
 * result is the payload map.
 */
public class DownloadTask extends AsyncTask<String, Integer, ReadableMap> {

  private static final String TAG = "RNAsyncDownload";
  private static final String KEY_ERROR = "error";

  private final Callback mCallback;
  private final ConnectivityManager mConnectivityManager;

  public DownloadTask(Context context, Callback callback) {
    mCallback = callback;
    // Kept so the connection type can be read when the payload is built after the download.
    mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @Override
  protected ReadableMap doInBackground(String... args) {
    // The caller must pass at least two strings: the URL first, then the destination path.
    String urlString = args[0];
    String outputFile = args[1];

    long startTimeMs = System.currentTimeMillis();
    // Both values stay -1 when no response arrives; -1 is also what getContentLength gives when
    // the server sends no length. For example, a refused connection yields StatusCode "-1" and
    // ContentLength -1.
    int contentLength = -1;
    int statusCode = -1;
    String errorString = null;

    publishProgress(0);

    HttpURLConnection connection = null;

    try {
        Log.d(TAG, "Starting Connection to " + urlString);
        URL url = new URL(urlString);
        connection = (HttpURLConnection) url.openConnection();
        connection.connect();
        statusCode = connection.getResponseCode();
        // Any status other than 200, including other 2xx codes, counts as an error, and no file is
        // created or written.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            errorString = "Server returned HTTP " + statusCode
                    + " " + connection.getResponseMessage();
            Log.e(TAG, errorString);
        } else {
            Log.d(TAG, "Connected Successfully to " + urlString);
            contentLength = connection.getContentLength();

            Log.d(TAG, "Saving file to " + outputFile);
            writeResourceDataToFile(connection, createNewFile(outputFile));
        }
    } catch (IOException ioException) {
        Log.e(TAG, "Failed to do something here", ioException);
        // This catch covers malformed URLs, connection failures and write failures alike, and the
        // exception text becomes the error entry.
        errorString = ioException.toString();
    } finally {
        if (connection != null) {
            // Runs on success, on a non-200 status and after an exception, so the connection is
            // always released.
            connection.disconnect();
        }
    }

    long endTimeMs = System.currentTimeMillis();
    // The duration covers connecting and writing the file. For example, start 1000 and end 1450
    // give 450 ms.
    long downloadTimeMs = endTimeMs - startTimeMs;

    // build the response object for the callback
    WritableNativeMap payload = new WritableNativeMap();
    WritableNativeMap metrics = new WritableNativeMap();
    // The payload stores numbers as doubles, so the long duration and int length are widened.
    metrics.putDouble("Duration", downloadTimeMs);

    metrics.putDouble("ContentLength", contentLength);
    WritableNativeMap attributes = new WritableNativeMap();
    attributes.putString("ConnectionType", getConnectivityTypeName());
    attributes.putString("StatusCode", String.valueOf(statusCode));
    payload.putMap("attributes", attributes);
    payload.putMap("metrics", metrics);

    // Only failed runs get this key, and onPostExecute uses it to pick the callback form.
    if (errorString != null) {
      payload.putString(KEY_ERROR, errorString);
    }

    return payload;
  }

  /**
   * Names the type of the active network connection.
   *
   * @return "mobile", "wifi", "other", or "none" when there is no connected network
   */
  private String getConnectivityTypeName() {
    NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
    String typeName = "none";
    // No active network and a network that is not connected both report "none".
    if (activeNetwork == null || !activeNetwork.isConnected()) {
      return typeName;
    }

    switch (activeNetwork.getType()) {
        case ConnectivityManager.TYPE_MOBILE:
          typeName = "mobile";
        break;
        case ConnectivityManager.TYPE_WIFI:
          typeName = "wifi";
          break;
        default:
          typeName = "other";
          break;
    }

    return typeName;
  }

  /**
   * Creates a new local file by the name <code>destination</code>.
   *
   * @param destination The path to which this file should be stored.
   * @return A {@link File} representing the local download output file.
   */
  private static File createNewFile(String destination) {
    File file = new File(destination);
    // Missing parent directories are created first. If deleting an existing file fails, that is
    // only logged, and FileOutputStream then truncates the file when it opens it.
    file.getParentFile().mkdirs();
    if (file.exists()) {
      Log.d(TAG, "Attempting to delete existing file");
      if (!file.delete()) {
        Log.e(TAG, "Failed to delete existing file!");
      } else {
        Log.d(TAG, "Existing file deleted");
      }
    }

    return file;
  }

  /**
   * Writes resource data that has been downloaded via {@link HttpURLConnection} to the provided
   * <code>outputFile</code>.
   *
   * @param connection An {@link HttpURLConnection} instance pointed to the desired resource
   * @param outputFile The desired output file for the resource
   *
   * @throws IOException if reading the resource or writing the file fails
   */
  private void writeResourceDataToFile(HttpURLConnection connection, File outputFile)
    throws IOException {
    InputStream is = null;
    OutputStream os = null;
    int totalBytes = 0;
    // Reads in 1 KB chunks, and the loop stops when read returns -1 at end of stream.
    byte[] data = new byte[1024];

    try {
      is = connection.getInputStream();
      os = new FileOutputStream(outputFile);

      int byteCount = 0;
      while ((byteCount = is.read(data)) > 0) {
        os.write(data, 0, byteCount);
        totalBytes += byteCount;
        // Publishes the running total, so successive values read 1024, 2048 and so on rather than
        // chunk sizes.
        publishProgress(totalBytes);
      }
    } finally {
      try {
        // The nested finally closes the output stream even if closing the input throws. Close
        // errors are logged and not rethrown, so a finished download is not reported as failed.
        try {
          if (is != null) {
            is.close();
          }
        } finally {
          if (os != null) {
            os.close();
          }
        }
      } catch (IOException ex) {
        Log.e(TAG, "Failed to close open file streams", ex);
      }
    }
  }

  @Override
  protected void onPostExecute(ReadableMap result) {
    // Error-first convention: a failure passes the payload as the only argument, and a success
    // passes null and then the payload.
    if (result.hasKey(KEY_ERROR)) {
      Log.d(TAG, "Failed to donwload database");
      mCallback.invoke(result);
    } else {
      Log.d(TAG, "Invoking callback, finished task");
      mCallback.invoke(null, result);
    }
  }
}
