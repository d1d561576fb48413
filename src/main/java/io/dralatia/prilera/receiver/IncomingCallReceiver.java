/*
 * Watches phone state broadcasts to detect a missed call, then asks the incoming call floating
 * action service to offer a task built from that call. Static fields carry the call's progress
 * between broadcasts. RINGING records the number, OFFHOOK records that the line was picked up, and
 * IDLE makes the decision and then resets all three fields. For a missed call, the caller is
 * looked up in contacts when permission allows. The result fills the task's text, notes and meta
 * before the service starts.
 */
package io.dralatia.prilera.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import b.f.d.p;

import g.a.a.b.s;
import g.a.a.o;

import io.dralatia.prilera.R;
import io.dralatia.prilera.helper.IconHelper;
import io.dralatia.prilera.model.XContact;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.service.FloatingActionWhenIncomingCallService;
import io.dralatia.prilera.util.DateFormatter;
import io.dralatia.prilera.util.PermissionUtils;
import io.dralatia.prilera.util.Preferences;
import io.dralatia.prilera.util.TaskFactory;

public final class IncomingCallReceiver extends BroadcastReceiver {
    // Call state kept across broadcasts: a call that rang and went idle without going off hook was missed.
    private static boolean isRinging = false, isOffHook = false;
    /**
     * Number taken from the RINGING broadcast. It is null when the extra is absent, and it is
     * cleared on every IDLE.
     */
    private static String incomingNumber = null;

    /**
     * Returns null when contacts permission is missing, the lookup cursor is null, or no contact
     * matches. Otherwise it builds an XContact from the first matching row together with that
     * contact's phone numbers and emails.
     */
    private static XContact findContact(Context context, String phoneNumber) {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return null;
        }

        // The number is URI-encoded so that characters such as + or # stay intact as a path
        // segment of the PhoneLookup filter URI.
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(phoneNumber)),
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Data.DISPLAY_NAME},
                null, null, null);
        if (cursor == null) {
            return null;
        }

        XContact contact = null;
        // When several contacts share the number, only the first matching row is used.
        if (cursor.moveToFirst()) {
            long contactId = cursor.getLong(
                    cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
            String name = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

            // Retrieving the contact's mobile, home, work and main phone numbers.

            String mobile = null, home = null, work = null, main = null;
            // Restricts rows to this contact id and to four phone types. The five selection
            // arguments fill the five placeholders in order: id, mobile, home, work, main.
            Cursor phoneCursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.LABEL},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=? AND " +
                            "(" + ContactsContract.CommonDataKinds.Phone.TYPE + "=? OR " +
                            ContactsContract.CommonDataKinds.Phone.TYPE + "=? OR " +
                            ContactsContract.CommonDataKinds.Phone.TYPE + "=? OR " +
                            ContactsContract.CommonDataKinds.Phone.TYPE + "=?)",
                    new String[]{
                            String.valueOf(contactId),
                            String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE),
                            String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME),
                            String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_WORK),
                            String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
                    },
                    null);
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    int type = phoneCursor.getInt(phoneCursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Phone.TYPE));
                    // For each type the first number seen wins, because the null check fails once
                    // the slot is filled. For example, with two mobile rows only the first row's
                    // number is kept.
                    if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE && mobile == null) {
                        mobile = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                    } else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_HOME && home == null) {
                        home = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                    } else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK && work == null) {
                        work = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                    } else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN && main == null) {
                        main = phoneCursor.getString(phoneCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                }
                phoneCursor.close();
            }

            // Retrieving the contact's home and work emails.
            String home_email = null, work_email = null;
            Cursor emailCursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.ADDRESS},
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=? AND " +
                            "(" + ContactsContract.CommonDataKinds.Email.TYPE + "=? OR " +
                            ContactsContract.CommonDataKinds.Email.TYPE + "=?)",
                    new String[]{String.valueOf(contactId),
                            String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_HOME),
                            String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_WORK)},
                    null);
            if (emailCursor != null) {
                while (emailCursor.moveToNext()) {
                    int type = emailCursor.getInt(emailCursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Email.TYPE));
                    // Unlike phones, emails have no null check, so a later email of the same type
                    // overwrites an earlier one and the last row of each type is kept.
                    if (type == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
                        home_email = emailCursor.getString(emailCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Email.ADDRESS));
                    } else if (type == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
                        work_email = emailCursor.getString(emailCursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Email.ADDRESS));
                    }
                }
                emailCursor.close();
            }

            // Create the contact.
            contact = XContact.of(contactId, name, home_email, work_email, mobile, home, work, main);
        }
        cursor.close();

        return contact;
    }

    private void showMissedCall(Context context, String phoneNumber) {
        // Every missed-call task gets the phone icon, whether or not the caller is a known
        // contact.
        XTask task = TaskFactory.createTask(context);
        task.setIconId(IconHelper.PHONE.getId());

        Intent intent = new Intent(context, FloatingActionWhenIncomingCallService.class);
        intent.putExtra("task", task);

        XContact contact = findContact(context, phoneNumber);
        if (contact != null) {
            // With a known contact, the text uses the contact's name and the notes include both
            // the number and a formatted date. Without a contact, the text uses the number and the
            // notes hold only the date. Only this branch sets meta.
            task.setText(context.getString(R.string.call_x, contact.getName()));
            task.setNotes(context.getString(R.string.x_missed_call_on_y,
                    phoneNumber,
                    DateFormatter.format(o.i(), s.FULL, false)));
            task.setMeta(new p().a(contact));
        } else {
            task.setText(context.getString(R.string.call_x, phoneNumber));
            task.setNotes(context.getString(R.string.missed_call_on_x,
                    DateFormatter.format(o.i(), s.FULL, false)));
        }

        context.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // A broadcast without a state extra is ignored and leaves the stored call state unchanged.
        if (state == null) {
            return;
        }

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            isRinging = true;
            // Several RINGING broadcasts for one call overwrite the stored number with the latest
            // value.
            incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
        }

        if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            isOffHook = true;
        }

        // Example: RINGING then IDLE leaves isRinging true and isOffHook false, so a missed call
        // is shown. RINGING, OFFHOOK, IDLE is an answered call and shows nothing. OFFHOOK then
        // IDLE never set isRinging, so it also shows nothing.
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            if (isRinging && !isOffHook && !Preferences.isDoNotDisturb()
                    && Preferences.isIncomingCallFloatingEnabled()) {
                showMissedCall(context, incomingNumber);
            }
            // Reset after every IDLE, even when nothing was shown, so the next call starts from a
            // clean state.
            isRinging = false;
            isOffHook = false;
            incomingNumber = null;
        }
    }
}
