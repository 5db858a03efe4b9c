/*
 * Exposes a React Native native module whose addContact call writes one new contact into the
 * Android contacts provider from a JavaScript object. The method first reads every supported key
 * into locals and parallel value/label arrays, translating label strings into ContactsContract
 * type codes through the private mapStringTo helpers. If an image URL is given, getBitmapFromURL
 * downloads the photo before anything is written. It then builds an ordered list of insert
 * operations: a raw-contact row first, then data rows that each point back to it. The list is
 * applied as one batch, and the callback reports the outcome.
 */
package com.seldedex.bbcontacts;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The module keeps no state between calls; each addContact call builds and applies its own
 * operation list.
 */
public class BbContactsManager extends ReactContextBaseJavaModule {

    /**
     * The base class keeps the React application context, which later supplies the ContentResolver
     * for the batch.
     */
    public BbContactsManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void addContact(ReadableMap contactObj, Callback cb) {

        // Each scalar is null when its key is absent. The three main name parts are written into
        // the name row even when null, while every other scalar is skipped when null.
        String givenName = contactObj.hasKey("givenName") ? contactObj.getString("givenName"): null;
        String middleName = contactObj.hasKey("middleName") ? contactObj.getString("middleName"): null;
        String familyName = contactObj.hasKey("familyName") ? contactObj.getString("familyName"): null;
        String namePrefix = contactObj.hasKey("namePrefix") ? contactObj.getString("namePrefix"): null;
        String nameSuffix = contactObj.hasKey("nameSuffix") ? contactObj.getString("nameSuffix"): null;
        String phoneticGivenName = contactObj.hasKey("phoneticGivenName") ? contactObj.getString("phoneticGivenName"): null;
        String phoneticMiddleName = contactObj.hasKey("phoneticMiddleName") ? contactObj.getString("phoneticMiddleName"): null;
        String phoneticFamilyName = contactObj.hasKey("phoneticFamilyName") ? contactObj.getString("phoneticFamilyName"): null;
        String nickname = contactObj.hasKey("nickname") ? contactObj.getString("nickname"): null;
        String organizationName = contactObj.hasKey("organizationName") ? contactObj.getString("organizationName"): null;
        String departmentName = contactObj.hasKey("departmentName") ? contactObj.getString("departmentName"): null;
        String jobTitle = contactObj.hasKey("jobTitle") ? contactObj.getString("jobTitle"): null;
        String birthday = contactObj.hasKey("birthday") ? contactObj.getString("birthday"): null;
        String note = contactObj.hasKey("note") ? contactObj.getString("note"): null;

        // List-valued keys become parallel arrays in which index i of the values and the labels
        // describes the same entry. The size stays 0 when the key is absent, so the later insert
        // loop does not run. For example, [{number:"555", label:"mobile"}] yields values ["555"]
        // and labels [TYPE_MOBILE].
        ReadableArray phoneNumbers = contactObj.hasKey("phoneNumbers") ? contactObj.getArray("phoneNumbers"): null;
        String[] phoneNumbersValues = null;
        Integer[] phoneNumbersLabels = null;
        int phoneNumbersSize = 0;
        if(phoneNumbers != null){
            phoneNumbersSize = phoneNumbers.size();
            phoneNumbersValues = new String[phoneNumbersSize];
            phoneNumbersLabels = new Integer[phoneNumbersSize];

            for (int i = 0; i < phoneNumbersSize; i++) {
                phoneNumbersValues[i] = phoneNumbers.getMap(i).getString("number");
                phoneNumbersLabels[i] = mapStringToPhoneType(phoneNumbers.getMap(i).getString("label"));
            }
        }

        // The same parallel-array layout is used here, with the address text taken from each
        // entry's "email" key.
        ReadableArray emailAddresses = contactObj.hasKey("emailAddresses") ? contactObj.getArray("emailAddresses"): null;
        String[] emailAddressesValues = null;
        Integer[] emailAddressesLabels = null;
        int emailAddressesSize = 0;
        if(emailAddresses != null){
            emailAddressesSize = emailAddresses.size();
            emailAddressesValues = new String[emailAddressesSize];
            emailAddressesLabels = new Integer[emailAddressesSize];

            for (int i = 0; i < emailAddressesSize; i++) {
                emailAddressesValues[i] = emailAddresses.getMap(i).getString("email");
                emailAddressesLabels[i] = mapStringToEmailType(emailAddresses.getMap(i).getString("label"));
            }
        }

        // An image download failure is reported with its exception text through the one callback
        // invocation at the end, and the contact is still built without a photo.
        String imageURL = contactObj.hasKey("image") ? contactObj.getString("image"): null;
        Bitmap image = null;
        String imageError = null;
        // The download runs on the calling thread before any operation is built. A slow or failing
        // fetch therefore delays the insert but never leaves a partly written contact.
        if(imageURL != null) {
            try {
                image = getBitmapFromURL(imageURL);
            } catch (IOException e) {
                imageError = e.toString();
            }
        }

        // Each entry's nested "address" map becomes an Address object, and its sibling "label"
        // goes through the postal mapper. The two arrays stay index-aligned.
        ReadableArray postalAddresses = contactObj.hasKey("postalAddresses") ? contactObj.getArray("postalAddresses"): null;
        Address[] addresses = null;
        Integer[] postalAddressesLabels = null;
        int addressesSize = 0;
        if(postalAddresses != null) {
            addressesSize = postalAddresses.size();
            addresses = new Address[addressesSize];
            postalAddressesLabels = new Integer[addressesSize];

            for (int i = 0; i < addressesSize; i++){
                addresses[i] = new Address(postalAddresses.getMap(i).getMap("address"));
                postalAddressesLabels[i] = mapStringToAddressType(postalAddresses.getMap(i).getString("label"));
            }
        }

            // Website entries take their value from "url" and their type from the website mapper.
            ReadableArray urlAddresses = contactObj.hasKey("urlAddresses") ? contactObj.getArray("urlAddresses"): null;
            String[] urlAddressesValues = null;
            Integer[] urlAddressesLabels = null;
            int urlAddressesSize = 0;
            if(urlAddresses != null){
                urlAddressesSize = urlAddresses.size();
                urlAddressesValues = new String[urlAddressesSize];
                urlAddressesLabels = new Integer[urlAddressesSize];

                for (int i = 0; i < urlAddressesSize; i++) {
                    urlAddressesValues[i] = urlAddresses.getMap(i).getString("url");
                    urlAddressesLabels[i] = mapStringToWebsiteType(urlAddresses.getMap(i).getString("label"));
                }
            }

        // Instant-messaging entries need three aligned arrays: username, protocol from "service",
        // and label. The raw service string is read again later when the protocol turns out to be
        // custom.
        ReadableArray imAddresses = contactObj.hasKey("instantMessageAddresses") ? contactObj.getArray("instantMessageAddresses") : null;
        String[] imAddressesValues = null;
        Integer[] imAddressesProtocol = null;
        Integer[] imAddressesLabels = null;
        int imAddressesSize = 0;
        if(imAddresses!= null){
            imAddressesSize = imAddresses.size();
            imAddressesValues = new String[imAddressesSize];
            imAddressesProtocol = new Integer[imAddressesSize];
            imAddressesLabels = new Integer[imAddressesSize];

            for (int i = 0; i < imAddressesSize; i++) {
                imAddressesValues[i] = imAddresses.getMap(i).getString("username");
                imAddressesProtocol[i] = mapStringToIMProtocol(imAddresses.getMap(i).getString("service"));
                imAddressesLabels[i] = mapStringToIMLabel(imAddresses.getMap(i).getString("label"));
            }

        }

        // Dates keep their raw label string reachable through the dates array, because custom
        // labels are stored verbatim later.
        ReadableArray dates = contactObj.hasKey("dates") ? contactObj.getArray("dates") : null;
        String[] datesValues = null;
        Integer[] datesLabels = null;
        int datesSize = 0;
        if(dates != null){
            datesSize = dates.size();
            datesValues = new String[datesSize];
            datesLabels = new Integer[datesSize];

            for (int i = 0; i < datesSize; i++) {
                datesValues[i] = dates.getMap(i).getString("date");
                datesLabels[i] = mapStringToDateLabel(dates.getMap(i).getString("label"));
            }
        }

        // The position of each operation in this list matters: back references are resolved by
        // index into the results of earlier operations in the same batch.
        ArrayList < ContentProviderOperation > ops = new ArrayList <ContentProviderOperation> ();

        // This must stay at index 0. Every data row below uses withValueBackReference(..., 0) to
        // take the raw contact id the provider assigns to this insert. The account type and name
        // are null.
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // The name row is added unconditionally, even when all three main parts are null.
        ContentProviderOperation.Builder op =
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                                givenName)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                                middleName)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                                familyName);

        // Optional name parts are set only when present, so absent keys leave these columns out of
        // the insert instead of writing null.
        if(namePrefix != null){
            op.withValue(ContactsContract.CommonDataKinds.StructuredName.PREFIX, namePrefix);
        }

        if(nameSuffix != null){
            op.withValue(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, nameSuffix);
        }
        if(phoneticGivenName != null){
            op.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, phoneticGivenName);
        }

        if(phoneticMiddleName != null){
            op.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME, phoneticMiddleName);
        }

        if(phoneticFamilyName != null){
            op.withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, phoneticFamilyName);
        }



        ops.add(op.build());

        // The nickname row exists only when a nickname was supplied.
        if(nickname != null) {
        op = ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Nickname.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Nickname.NAME, nickname);

            ops.add(op.build());
        }

        // The note row exists only when a note was supplied.
        if(note != null) {
        op = ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Note.NOTE, note);

            ops.add(op.build());
        }

        // Department and job title are written only inside the organization row, so they are
        // dropped when organizationName is absent. For example, {departmentName:"R&D"} on its own
        // writes no organization data.
        if(organizationName != null) {
        op = ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, organizationName);

            if(departmentName != null){
                op.withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, departmentName);
            }
            if(jobTitle != null){
                op.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, jobTitle);
            }

            ops.add(op.build());
        }


        // The birthday becomes an Event row of type TYPE_BIRTHDAY. The string is passed unchanged
        // as START_DATE, without parsing or validation here.
        if(birthday != null){
            op = ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Event.TYPE , ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
                    .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, birthday);

            ops.add(op.build());
        }

        // One Phone row is written per entry, its TYPE taken from the aligned labels array.
        for (int i = 0; i < phoneNumbersSize; i++) {
            op = ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumbersValues[i])
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneNumbersLabels[i]);

            ops.add(op.build());
        }


        // Each email becomes one Email row, with the address in the DATA column and the mapped
        // type in TYPE.
        for (int i = 0; i < emailAddressesSize; i++) {
            op = ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, emailAddressesValues[i])
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, emailAddressesLabels[i]);

            ops.add(op.build());
        }

        // The bitmap is re-encoded as PNG bytes for the PHOTO column. PNG is lossless, and
        // Bitmap.compress ignores the quality argument of 75 for it.
        if(image != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 75, stream);


            op = ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO,
                            stream.toByteArray());


            ops.add(op.build());

            try {
                stream.flush();
            } catch (IOException err) {
                cb.invoke(err.toString());
            }
            }

        // The Address fields map onto provider columns: city to CITY, state to REGION, street to
        // STREET, zip to POSTCODE. No other address columns are written.
        for (int i = 0; i < addressesSize; i++) {
            op = ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, addresses[i].getCity())
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, addresses[i].getState())
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, addresses[i].getStreet())
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, addresses[i].getZip())
                    .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, postalAddressesLabels[i]);

            ops.add(op.build());

        }

        // One Website row is written per entry, with URL and mapped TYPE.
        for (int i = 0; i < urlAddressesSize; i++) {
            op = ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Website.URL, urlAddressesValues[i])
                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE, urlAddressesLabels[i]);

            ops.add(op.build());

        }

        // Each IM row carries the protocol code, the label type and the username in DATA.
        for (int i = 0; i < imAddressesSize; i++) {
            op = ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Im.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, imAddressesProtocol[i])
                    .withValue(ContactsContract.CommonDataKinds.Im.TYPE, imAddressesLabels[i])
                    .withValue(ContactsContract.CommonDataKinds.Im.DATA, imAddressesValues[i]);

            // For a service the protocol mapper does not know, the lowercased service text is
            // stored as the custom protocol name. For example, "Xyz" maps to PROTOCOL_CUSTOM and
            // stores "xyz". Integer.equals works here because both sides box to the same int
            // value.
            if(imAddressesProtocol[i].equals(ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM)){
                op.withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, imAddresses.getMap(i).getString("service").toLowerCase());
            }

            ops.add(op.build());
        }

        // Each date becomes an Event row with the mapped TYPE and the unparsed date string as
        // START_DATE.
        for (int i = 0; i < datesSize; i++) {
            op = ContentProviderOperation.newInsert(
                    ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Event.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Event.TYPE, datesLabels[i])
                    .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, datesValues[i]);

            // Custom date types keep the caller's label text with its original case. For example,
            // "Graduation" maps to TYPE_CUSTOM and is stored as LABEL "Graduation".
            if(datesLabels[i].equals(ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM)){
                op.withValue(ContactsContract.CommonDataKinds.Event.LABEL, dates.getMap(i).getString("label"));
            }

            ops.add(op.build());

        }
        op.withYieldAllowed(true);
        // The application context supplies the ContentResolver through which the batch reaches the
        // contacts provider.
        Context ctx = this.getReactApplicationContext();


        try{
            // All collected operations go to the contacts provider in one batch. The callback is
            // invoked once: with no arguments on success, with the image download's exception text
            // if that failed, or with the exception text if the batch throws.
            ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            if (imageError != null) cb.invoke(imageError); else cb.invoke();
        }catch(Exception e){
            // When the batch throws, only this exception text is reported, and any image download
            // error recorded earlier is not passed on.
            cb.invoke(e.toString());
        }
    }

    /**
     * Maps a date label to an Event type code.
     */
    private Integer mapStringToDateLabel(String label) {
        // Matching is case-insensitive: "Anniversary" and "anniversary" both map to TYPE_ANNIVERSARY.
        // Anything other than anniversary or other becomes TYPE_CUSTOM, and that triggers the
        // LABEL value above.
        switch (label.toLowerCase()){
            case "anniversary":
                return ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY;
            case "other":
                return ContactsContract.CommonDataKinds.Event.TYPE_OTHER;
            default:
                return ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM;
        }
    }

    /**
     * Maps an IM label to a type code. Matching is case-insensitive, so "Work" gives TYPE_WORK.
     * Any other label, including "other", falls to TYPE_OTHER. The label must be non-null because
     * toLowerCase is called on it.
     */
    private Integer mapStringToIMLabel(String label) {
        switch (label.toLowerCase()){
            case "home":
                return ContactsContract.CommonDataKinds.Im.TYPE_HOME;
            case "work":
                return ContactsContract.CommonDataKinds.Im.TYPE_WORK;
            default:
                return ContactsContract.CommonDataKinds.Im.TYPE_OTHER;
        }
    }

    /**
     * Maps a service name to an Im protocol code, ignoring case. Only the nine listed names are
     * recognised, and "google_talk" must include the underscore. Every other name reaches the
     * return after the switch and yields PROTOCOL_CUSTOM, which later triggers storing the custom
     * protocol text.
     */
    private Integer mapStringToIMProtocol(String service) {
        switch (service.toLowerCase()){
            case "aim":
                return ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM;
            case "msn":
                return ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN;
            case "yahoo":
                return ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO;
            case "skype":
                return ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE;
            case "qq":
                return ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ;
            case "google_talk":
                return ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK;
            case "icq":
                return ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ;
            case "jabber":
                return ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER;
            case "netmeeting":
                return ContactsContract.CommonDataKinds.Im.PROTOCOL_NETMEETING;
        }
        return ContactsContract.CommonDataKinds.Im.PROTOCOL_CUSTOM;
    }

    /**
     * Maps a website label case-insensitively onto one of six named Website types. Any other
     * label, such as "other" or "shop", gives TYPE_OTHER.
     */
    private Integer mapStringToWebsiteType(String label) {
        switch (label.toLowerCase()){
            case "home":
                return ContactsContract.CommonDataKinds.Website.TYPE_HOME;
            case "work":
                return ContactsContract.CommonDataKinds.Website.TYPE_WORK;
            case "blog":
                return ContactsContract.CommonDataKinds.Website.TYPE_BLOG;
            case "ftp":
                return ContactsContract.CommonDataKinds.Website.TYPE_FTP;
            case "profile":
                return ContactsContract.CommonDataKinds.Website.TYPE_PROFILE;
            case "homepage":
                return ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE;
            default:
                return ContactsContract.CommonDataKinds.Website.TYPE_OTHER;
        }
    }

    /**
     * Opens an HTTP(S) connection to src and decodes the response body as a bitmap. Connection or
     * read errors surface as IOException. If the body cannot be decoded, BitmapFactory returns
     * null, so no photo row is written. The stream is closed and the connection released either way.
     */
    public static Bitmap getBitmapFromURL(String src) throws IOException{
        URL url = new URL(src);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setDoInput(true);
            connection.connect();
            // Try-with-resources closes the input stream before the outer finally releases the
            // connection.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } finally {
            connection.disconnect();
        }
    }


    /**
     * Unlike the date, IM and website mappers, this match is exact and case-sensitive, so "Home"
     * gives TYPE_OTHER. The int result is autoboxed into the Integer label array.
     */
    private int mapStringToAddressType(String label) {
        switch (label){
            case "home":
                return ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;
            case "work":
                return ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK;
            default:
                return ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER;
        }
    }


    /**
     * The match is exact and case-sensitive against three labels. For example, "mobile" gives
     * TYPE_MOBILE, while "Mobile" or "main" gives TYPE_OTHER.
     */
    private int mapStringToPhoneType(String label){
        switch (label){
            case "home":
                return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
            case "work":
                return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
            case "mobile":
                return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            default:
                return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
        }
    }

    /**
     * The match is exact and case-sensitive, and "mobile" maps to the Email kind's own TYPE_MOBILE
     * code. Everything else except "home" and "work" becomes TYPE_OTHER.
     */
    private int mapStringToEmailType(String label){
        switch (label){
            case "home":
                return ContactsContract.CommonDataKinds.Email.TYPE_HOME;
            case "work":
                return ContactsContract.CommonDataKinds.Email.TYPE_WORK;
            case "mobile":
                return ContactsContract.CommonDataKinds.Email.TYPE_MOBILE;
            default:
                return ContactsContract.CommonDataKinds.Email.TYPE_OTHER;
        }
    }

    /**
     * This inner class holds one postal address as four strings. Its getters feed the
     * StructuredPostal columns in addContact.
     */
    class Address {
        private String city;
        private String state;
        private String street;
        private String zip;

        public Address(String city, String state, String street, String zip){
            this.city = city;
            this.state = state;
            this.street = street;
            this.zip = zip;
        }

        /**
         * Only city, state, street and zip are read from the map; any other keys in it are
         * ignored.
         */
        public Address(ReadableMap address){
            this.city = address.getString ("city");
            this.state = address.getString ("state");
            this.street = address.getString ("street");
            this.zip = address.getString ("zip");
        }
        public String getCity(){
            return this.city;
        }
        public String getState(){
            return this.state;
        }
        public String getStreet(){
            return this.street;
        }
        public String getZip(){
            return this.zip;
        }
    }

    /**
     * React Native registers the module under this string, so JavaScript reaches it as
     * NativeModules.BbContacts. Changing it breaks every JavaScript caller.
     */
    @Override
    public String getName() {
        return "BbContacts";
    }
}
