package com.seldedex.fs;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.seldedex.utils.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Native module exposed to JavaScript under the name "FileSystemHelpers". Database files live
 * under the app data directory, in "databases/", as platform.sqlite (active) and temp.sqlite
 * (downloaded).
 */
public class FileSystemHelpers extends ReactContextBaseJavaModule {
    /**
     * Static, so every instance of this module shares one throttler for download progress events.
     */
    private static final ProgressEventThrottler eventThrottler = new ProgressEventThrottler();

    public FileSystemHelpers(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Copies until read returns a non-positive count, that is end of stream. Neither stream is
     * closed here, so the caller owns both.
     */
    private void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
    }

    @ReactMethod
    public void installShippedDatabase(String database, Callback callback){
        InputStream is = null;
        OutputStream os = null;
        String payload = null;

        try {
            //Read input from the shipped asset database
            is = getReactApplicationContext().getAssets().open(database + ".sqlite");

            //Write output to the installed database path
            File database_path = new File(getInstalledDatabasePath() + "platform.sqlite");
            // The shipped copy is written beside platform.sqlite and then replaces it, so a copy
            // that fails partway leaves the active database as it was.
            File staging_path = new File(getInstalledDatabasePath() + "platform.sqlite.part");
            database_path.getParentFile().mkdirs();
            os = new FileOutputStream(staging_path);
            copy(is, os);
            os.close();
            if(!staging_path.renameTo(database_path)){ throw new IOException("Could not replace " + database_path);}
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught. A null database name still opens "null.sqlite", which
            // normally fails here.
            payload = e.getMessage();
        }
        finally {
            // The callback is always invoked, with the error message if there is one
            if(null != payload) callback.invoke(payload);
            else callback.invoke();
            // On success the output is already closed and in place; this releases what an error
            // left open.
            try {
                if(is != null){ is.close();}
                if(os != null){ os.close();}
            }
            catch (IOException ignore) {}
        }
    }

    @ReactMethod
    public void loadDatabaseFromURL(String url, final Callback callback){
        // Second param is the destination file path
        new DownloadTask(getReactApplicationContext(), callback) {
                // Forwards each progress value to the shared throttler as well as to
                // DownloadTask's own handling. Only the first value of the varargs is used.
                @Override
                protected void onProgressUpdate(Integer... progress) {
                    super.onProgressUpdate(progress);
                    eventThrottler.emitThrottledProgressEvent(
                        progress[0],
                        FileSystemHelpers.this.getReactApplicationContext()
                    );
                }
            }
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, getInstalledDatabasePath() + "temp.sqlite");
    }

    @ReactMethod
    public void makeTemporaryDatabaseActive(Callback callback) {
        InputStream is = null;
        OutputStream os = null;
        String payload = null;

        try {
            is = new FileInputStream(new File(getInstalledDatabasePath() + "temp.sqlite"));
            // Replaces platform.sqlite with a copy of the downloaded temp.sqlite. The copy is
            // written beside it first, so if temp.sqlite is missing or the copy fails partway, the
            // active file is left untouched.
            File outputFile = new File(getInstalledDatabasePath() + "platform.sqlite.part");
            // If a staging file is left from an earlier attempt, it is deleted before we write into it
            if(outputFile.exists()){
                // The return value of delete is ignored. If deletion fails, FileOutputStream still
                // truncates the file when it opens it.
                outputFile.delete();
            }
            os = new FileOutputStream(outputFile);
            copy(is, os);
            os.close();
            File activeFile = new File(getInstalledDatabasePath() + "platform.sqlite");
            if(!outputFile.renameTo(activeFile)){ throw new IOException("Could not replace " + activeFile);}
        } catch (IOException e) {
            e.printStackTrace();
            payload = e.getMessage();
        }
        finally {
            // The callback is always invoked, with the error message if there is one
            if(null != payload) callback.invoke(payload);
            else callback.invoke();
            try {
                if(is != null){ is.close();}
                if(os != null){ os.close();}
            }
            catch (IOException ignore) {}
        }
    }

    /**
     * Builds a fresh constants map on every call. If the data directory lookup failed, this yields
     * "null/databases/".
     */
    private String getInstalledDatabasePath(){
        return getConstants().get(DocumentDirectoryPath) + "/databases/";
    }

    /**
     * Returns the dataDir from the package info of this app's own package. The lookup can throw
     * NameNotFoundException, which callers handle.
     */
    private String getDataDir() throws Exception {
        String packageName = getReactApplicationContext().getPackageName();
        return getReactApplicationContext().getPackageManager()
                                           .getPackageInfo(packageName, 0).applicationInfo.dataDir;
    }

    @ReactMethod
    public void isFilePresent(String filePath, Callback callback) {
        try {
            File file = new File(filePath);
            boolean isPresent = file.exists();

            // NULL is the error description, hence null for error
            callback.invoke(null, isPresent);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(makeErrorPayload(e));
        }
    }

    @ReactMethod
    public void hasFullAccessToFile(String filePath, Callback callback) {
        try {
            File file = new File(filePath);
            // Both permissions are required. A missing file reports false for both, so it gives
            // false here, not an error.
            boolean hasFullAccess = file.canRead() && file.canWrite();

            // NULL is the error description, hence null for error
            callback.invoke(null, hasFullAccess);
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(makeErrorPayload(e));
        }
    }

    private static final String DocumentDirectoryPath = "DocumentDirectoryPath";
    private static final String THREADED_DOWNLOAD_TASK = "threadedDownloadTask";
    private static final String TAG = "FileSystemHelpers";

    @Override
    public Map<String, Object> getConstants() {
        // The THREADED_DOWNLOAD_TASK flag is the string "true", not a boolean.
        // DocumentDirectoryPath is absent when the lookup fails.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(THREADED_DOWNLOAD_TASK, "true");
        // The application's data directory is used as the document directory
        try {
            constants.put(DocumentDirectoryPath, getDataDir());
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("RNFileSystemHelpers", "Error Package name not found ", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return constants;
    }

    private WritableMap makeErrorPayload(Exception ex) {
        WritableMap error = Arguments.createMap();
        error.putString("message", ex.getMessage());
        return error;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
