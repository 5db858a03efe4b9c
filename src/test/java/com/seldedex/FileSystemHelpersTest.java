/*
 * Exercises the FileSystemHelpers native module: installing the shipped database from assets,
 * downloading a database over HTTP into temp.sqlite and promoting it to platform.sqlite, reporting
 * failures through the callback, and answering file presence and access queries. Each test builds
 * the React context and starts a local HTTP server before it runs. Results are read back from the
 * shared callbacks list, in the order the module invoked the callback.
 */
package com.seldedex;

import static com.seldedex.AppHarness.app;
import static com.seldedex.AppHarness.call;
import static com.seldedex.AppHarness.emitted;
import static com.seldedex.AppHarness.idleUntil;
import static com.seldedex.AppHarness.reactContext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileSystemHelpersTest {
  /**
   * Body served for /platform.sqlite, 5000 bytes long; setup sets its last byte to 42, so a copy
   * that loses the tail no longer matches.
   */
  private static final byte[] DOWNLOAD = new byte[5000];
  /**
   * Each callback invocation appends its argument array, so callbacks.get(n) is the nth answer in
   * a test, whichever call produced it.
   */
  private final List<Object[]> callbacks = new ArrayList<>();
  private final Callback callback = args -> callbacks.add(args);
  private HttpServer server;
  private String dataDir;

  @Before
  public void startAppAndServer() throws Exception {
    // The module has to exist before any call; createReactContextInBackground does nothing if a
    // context is already there.
    app().getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
    dataDir = app().getApplicationInfo().dataDir;
    // The array is static, so this write repeats in every test with the same result.
    DOWNLOAD[4999] = 42;
    // Port 0 lets the OS choose a free port; download reads it back from getAddress().getPort().
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    // Only this path is served, so any other path, such as /missing.sqlite, gets the JDK server's
    // 404.
    server.createContext("/platform.sqlite", exchange -> {
      // The declared length must equal the bytes written; the download test expects the
      // ContentLength metric to read 5000.
      exchange.sendResponseHeaders(200, DOWNLOAD.length);
      exchange.getResponseBody().write(DOWNLOAD);
      exchange.close();
    });
    server.start();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private File database(String name) {
    return new File(dataDir + "/databases/" + name);
  }

  private void download(String path) throws Exception {
    // The URL is built from the port the server actually bound.
    call("FileSystemHelpers", "loadDatabaseFromURL", "http://localhost:" + server.getAddress().getPort() + path, callback);
    // The module reports its download as threaded, so the test waits until the first callback
    // arrives instead of reading the list at once.
    idleUntil(() -> !callbacks.isEmpty());
  }

  @Test
  public void installsShippedDatabaseOnFreshApp() throws Exception {
    Map<String, Object> constants = ((BaseJavaModule) reactContext().getNativeModule("FileSystemHelpers")).getConstants();
    assertEquals(dataDir, constants.get("DocumentDirectoryPath"));
    assertEquals("true", constants.get("threadedDownloadTask"));

    call("FileSystemHelpers", "installShippedDatabase", "platform", callback);

    // Success is a callback with no arguments.
    assertEquals(0, callbacks.get(0).length);
    assertArrayEquals(app().getAssets().open("platform.sqlite").readAllBytes(), Files.readAllBytes(database("platform.sqlite").toPath()));
  }

  @Test
  public void downloadsDatabaseThenMakesItActive() throws Exception {
    // past any progress event an earlier test sent through the shared throttler
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
    download("/platform.sqlite");

    // Success puts null in the error slot and the result map second.
    assertNull(callbacks.get(0)[0]);
    ReadableMap result = (ReadableMap) callbacks.get(0)[1];
    assertEquals("200", result.getMap("attributes").getString("StatusCode"));
    assertTrue(result.getMap("attributes").hasKey("ConnectionType"));
    // Bridge numbers arrive as doubles, so the 5000-byte length is compared as 5000.0.
    assertEquals(5000.0, result.getMap("metrics").toHashMap().get("ContentLength"));
    assertTrue(result.getMap("metrics").hasKey("Duration"));
    assertArrayEquals(DOWNLOAD, Files.readAllBytes(database("temp.sqlite").toPath()));
    int events = emitted("download_progress").size();
    // Progress events are throttled, so a 5000-byte body yields at least one event but fewer than
    // five.
    assertTrue(events >= 1 && events < 5);

    call("FileSystemHelpers", "makeTemporaryDatabaseActive", callback);
    assertEquals(0, callbacks.get(1).length);
    assertArrayEquals(DOWNLOAD, Files.readAllBytes(database("platform.sqlite").toPath()));
  }

  @Test
  public void failuresReachTheCallbackAndLeaveTheActiveDatabase() throws Exception {
    download("/missing.sqlite");
    // A failed download puts a map first, holding the error text and the HTTP status.
    ReadableMap result = (ReadableMap) callbacks.get(0)[0];
    assertTrue(result.getString("error").startsWith("Server returned HTTP 404"));
    assertEquals("404", result.getMap("attributes").getString("StatusCode"));

    call("FileSystemHelpers", "installShippedDatabase", "missing", callback);
    // A missing asset is reported by its file name.
    assertEquals("missing.sqlite", callbacks.get(1)[0]);

    call("FileSystemHelpers", "installShippedDatabase", "platform", callback);
    call("FileSystemHelpers", "makeTemporaryDatabaseActive", callback);
    // Index 3 is the promotion's answer, after the successful install at index 2; the 404 left no
    // temp.sqlite, so the error names that file.
    assertTrue(callbacks.get(3)[0].toString().contains("temp.sqlite"));
    // The failed promotion leaves the shipped copy active.
    assertArrayEquals(app().getAssets().open("platform.sqlite").readAllBytes(), Files.readAllBytes(database("platform.sqlite").toPath()));
  }

  @Test
  public void reportsWhetherFilesArePresentAndAccessible() throws Exception {
    File present = database("platform.sqlite");
    // The databases folder may not exist yet in a fresh data directory.
    present.getParentFile().mkdirs();
    present.createNewFile();
    for (String method : new String[] {"isFilePresent", "hasFullAccessToFile"}) {
      // Clearing keeps indexes 0 and 1 pointing at this method's two calls.
      callbacks.clear();
      call("FileSystemHelpers", method, present.getPath(), callback);
      call("FileSystemHelpers", method, dataDir + "/none.sqlite", callback);
      // Both methods answer (null, boolean), with true for the existing file and false for the
      // absent one.
      assertArrayEquals(new Object[] {null, true}, callbacks.get(0));
      assertArrayEquals(new Object[] {null, false}, callbacks.get(1));
    }
  }
}
