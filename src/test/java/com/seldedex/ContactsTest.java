/*
 * Tests the BbContacts addContact method against Robolectric's shadow content resolver, which
 * records the batch of content provider operations: a raw contact insert followed by data-row
 * inserts pointing back at it. The full test serves a 4x4 PNG from a local HTTP server so the
 * photo download really runs, then checks each field's row and type mapping; the second checks
 * that only given fields are written and that an unreachable image is reported through the
 * callback.
 */
package com.seldedex;

import static com.seldedex.AppHarness.app;
import static com.seldedex.AppHarness.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
  /**
   * Id placed in the raw contact insert's result URI, so back-references in later rows resolve to
   * 7.
   */
  private static final long RAW_CONTACT_ID = 7;
  /**
   * The arguments of each callback invocation, in call order; an empty array marks success in the
   * assertions below.
   */
  private final List<Object[]> callbacks = new ArrayList<>();
  private final Callback callback = args -> callbacks.add(args);

  /**
   * Pairs consecutive strings as key and value, so entry("a", "1") gives {a=1}; an even count is
   * needed. The map is mutable, which the full test relies on when it adds list fields.
   */
  private static Map<String, Object> entry(String... keysAndValues) {
    Map<String, Object> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put(keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  private void addContact(Map<String, Object> contact) {
    // Makes sure a React context exists before the module is called through it.
    app().getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
    // makeNativeMap turns the nested Java maps and lists into the bridge map the module receives.
    call("BbContacts", "addContact", Arguments.makeNativeMap(contact), callback);
  }

  private static List<ContentProviderOperation> operations() {
    return shadowOf(app().getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
  }

  /** The data rows of that MIME type, with the raw contact's id filled in as the provider would. */
  private static List<ContentValues> rows(String mimeType) {
    // Only the raw contact insert's result is given, with id 7 in its URI; back-references to
    // index 0 read that id.
    ContentProviderResult[] results = {new ContentProviderResult(ContentUris.withAppendedId(RawContacts.CONTENT_URI, RAW_CONTACT_ID))};
    List<ContentValues> rows = new ArrayList<>();
    // Starts at 1 to skip the raw contact insert at index 0.
    for (int i = 1; i < operations().size(); i++) {
      // The second argument counts the results usable as back-references; passing i, at least 1,
      // allows index 0.
      ContentValues values = operations().get(i).resolveValueBackReferences(results, i);
      // Every data row must go to the Data table and point at raw contact 7, whatever its MIME
      // type.
      assertEquals(Data.CONTENT_URI, operations().get(i).getUri());
      assertEquals(RAW_CONTACT_ID, (long) values.getAsLong(Data.RAW_CONTACT_ID));
      if (mimeType.equals(values.getAsString(Data.MIMETYPE))) {
        rows.add(values);
      }
    }
    return rows;
  }

  @Test
  public void addsContactWithEveryField() throws Exception {
    // A real 4x4 RGB image encoded as PNG, so the downloaded bytes are a genuine image.
    BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    // Port 0 lets the system pick a free port, read back below to build the image URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/face.png", exchange -> {
      // The exact byte length is sent as Content-Length before the body is written.
      exchange.sendResponseHeaders(200, png.size());
      exchange.getResponseBody().write(png.toByteArray());
      exchange.close();
    });
    server.start();
    Map<String, Object> contact = entry("givenName", "Ada", "middleName", "M", "familyName", "Lovelace",
        "namePrefix", "Dr", "nameSuffix", "Jr", "phoneticGivenName", "a-da", "phoneticMiddleName", "em",
        "phoneticFamilyName", "love-lace", "nickname", "Countess", "organizationName", "Engines Ltd",
        "departmentName", "Analysis", "jobTitle", "Programmer", "birthday", "1815-12-10", "note", "First",
        "image", "http://localhost:" + server.getAddress().getPort() + "/face.png");
    // List values are added after entry(), which pairs strings only.
    contact.put("phoneNumbers", List.of(entry("label", "mobile", "number", "111"), entry("label", "Home", "number", "222")));
    contact.put("emailAddresses", List.of(entry("label", "work", "email", "ada@work.test"), entry("label", "x", "email", "ada@x.test")));
    contact.put("postalAddresses", List.of(Map.of("label", "home",
        "address", entry("city", "London", "state", "LDN", "street", "1 St James", "zip", "SW1"))));
    contact.put("urlAddresses", List.of(entry("label", "blog", "url", "https://ada.test")));
    contact.put("instantMessageAddresses", List.of(entry("service", "skype", "label", "work", "username", "ada.s"),
        entry("service", "Signal", "label", "home", "username", "ada.sig")));
    contact.put("dates", List.of(entry("label", "anniversary", "date", "1835-07-08"), entry("label", "Graduation", "date", "1833-06-05")));
    // The server stops even if addContact throws; the assertions after it expect the callback to
    // have run by the time the call returns.
    try {
      addContact(contact);
    } finally {
      server.stop(0);
    }

    assertEquals(1, callbacks.size());
    // One callback with no arguments signals success.
    assertEquals(0, callbacks.get(0).length);
    assertEquals(RawContacts.CONTENT_URI, operations().get(0).getUri());
    // The raw contact insert plus 16 data rows; phones, emails and IMs give two rows each, and
    // events three, the birthday plus two dates.
    assertEquals(17, operations().size());
    ContentValues name = rows(StructuredName.CONTENT_ITEM_TYPE).get(0);
    assertArrayEquals(new String[] {"Ada", "M", "Lovelace", "Dr", "Jr", "a-da", "em", "love-lace"}, new String[] {
        name.getAsString(StructuredName.GIVEN_NAME), name.getAsString(StructuredName.MIDDLE_NAME),
        name.getAsString(StructuredName.FAMILY_NAME), name.getAsString(StructuredName.PREFIX),
        name.getAsString(StructuredName.SUFFIX), name.getAsString(StructuredName.PHONETIC_GIVEN_NAME),
        name.getAsString(StructuredName.PHONETIC_MIDDLE_NAME), name.getAsString(StructuredName.PHONETIC_FAMILY_NAME)});
    assertEquals("Countess", rows(Nickname.CONTENT_ITEM_TYPE).get(0).getAsString(Nickname.NAME));
    List<ContentValues> phones = rows(Phone.CONTENT_ITEM_TYPE);
    assertEquals("111", phones.get(0).getAsString(Phone.NUMBER));
    assertEquals(Phone.TYPE_MOBILE, (int) phones.get(0).getAsInteger(Phone.TYPE));
    // "mobile" maps to TYPE_MOBILE, while "Home" ends up as TYPE_OTHER.
    assertEquals(Phone.TYPE_OTHER, (int) phones.get(1).getAsInteger(Phone.TYPE));
    assertEquals(Email.TYPE_WORK, (int) rows(Email.CONTENT_ITEM_TYPE).get(0).getAsInteger(Email.TYPE));
    ContentValues postal = rows(StructuredPostal.CONTENT_ITEM_TYPE).get(0);
    // state is stored as REGION and zip as POSTCODE; the home type is compared as text after its
    // number.
    assertEquals("London|LDN|1 St James|SW1|" + StructuredPostal.TYPE_HOME, String.join("|", postal.getAsString(StructuredPostal.CITY),
        postal.getAsString(StructuredPostal.REGION), postal.getAsString(StructuredPostal.STREET),
        postal.getAsString(StructuredPostal.POSTCODE), postal.getAsString(StructuredPostal.TYPE)));
    assertEquals(Website.TYPE_BLOG, (int) rows(Website.CONTENT_ITEM_TYPE).get(0).getAsInteger(Website.TYPE));
    List<ContentValues> ims = rows(Im.CONTENT_ITEM_TYPE);
    // skype has its own protocol constant; Signal does not, so it becomes PROTOCOL_CUSTOM with the
    // service name lower-cased as the custom protocol.
    assertEquals(Im.PROTOCOL_SKYPE, (int) ims.get(0).getAsInteger(Im.PROTOCOL));
    assertEquals(Im.PROTOCOL_CUSTOM, (int) ims.get(1).getAsInteger(Im.PROTOCOL));
    assertEquals("signal", ims.get(1).getAsString(Im.CUSTOM_PROTOCOL));
    assertEquals("ada.sig", ims.get(1).getAsString(Im.DATA));
    List<ContentValues> events = rows(Event.CONTENT_ITEM_TYPE);
    // The birthday field comes first, before the dates list; "anniversary" maps to its type, while
    // "Graduation" becomes TYPE_CUSTOM with its label kept as given.
    assertEquals(Event.TYPE_BIRTHDAY, (int) events.get(0).getAsInteger(Event.TYPE));
    assertEquals(Event.TYPE_ANNIVERSARY, (int) events.get(1).getAsInteger(Event.TYPE));
    assertEquals(Event.TYPE_CUSTOM, (int) events.get(2).getAsInteger(Event.TYPE));
    assertEquals("Graduation", events.get(2).getAsString(Event.LABEL));
    // The downloaded PNG bytes are stored in the photo row.
    assertTrue(rows(Photo.CONTENT_ITEM_TYPE).get(0).getAsByteArray(Photo.PHOTO).length > 0);
  }

  @Test
  public void writesOnlyWhatIsGivenAndReportsUnreachableImage() {
    addContact(entry("givenName", "Grace"));
    // Only a name was given: the raw contact insert plus one name row, with nothing written for
    // absent fields.
    assertEquals(2, operations().size());
    assertEquals("Grace", rows(StructuredName.CONTENT_ITEM_TYPE).get(0).getAsString(StructuredName.GIVEN_NAME));

    callbacks.clear();
    // Nothing is expected to listen on localhost port 1, so the download fails.
    addContact(entry("givenName", "Grace", "image", "http://localhost:1/face.png"));
    assertEquals(1, callbacks.size());
    // The failure reaches the callback as its first argument, whose text names ConnectException.
    assertTrue(callbacks.get(0)[0].toString().contains("ConnectException"));
    // Still two operations and no photo row, so the failed download adds no photo to the recorded
    // batch.
    assertEquals(2, operations().size());
    assertTrue(rows(Photo.CONTENT_ITEM_TYPE).isEmpty());
  }
}
