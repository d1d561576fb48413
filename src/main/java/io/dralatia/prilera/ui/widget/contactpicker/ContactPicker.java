/*
 * Lets the user pick a phone contact from an alphabetically indexed, fast-scrolling list hosted in
 * a fragment inside this view. setup reuses a restored ContactListFragment or adds a new one to
 * the flContacts container. The fragment loads named contacts that have a phone number through a
 * CursorLoader, and its adapter starts one background lookup per bound row for typed phone numbers
 * and emails, which it shows and keeps in the row's holder. A tap builds an XContact from that
 * holder, stores it as the selection and notifies the listener the picker forwarded.
 */
package io.dralatia.prilera.ui.widget.contactpicker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import b.c.a.c.d.c.b_2;
import b.c.a.c_2;
import b.c.a.j;

import io.dralatia.prilera.R;
import io.dralatia.prilera.core.ui.picker.ValuePicker;
import io.dralatia.prilera.model.XContact;
import io.dralatia.prilera.ui.widget.colorpicker.ColorPicker;

import java.lang.ref.WeakReference;

public final class ContactPicker extends FrameLayout implements ValuePicker<XContact> {
    /**
     * Columns the loader fetches; bindView reads the id and display name, and the alphabet indexer
     * builds its sections from the display name.
     */
    private static final String[] CONTACTS_SUMMARY_PROJECTION = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.HAS_PHONE_NUMBER,
            ContactsContract.Contacts.LOOKUP_KEY
    };
    private OnContactSelectedListener onContactSelectedListener;
    private ContactListFragment contactListFragment;

    public ContactPicker(Context context) {
        this(context, null, 0);
    }

    public ContactPicker(Context context, AttributeSet attrs) {
        // The two-argument constructor applies the contactPickerStyle theme attribute as default
        // style, while the one-argument one passes 0.
        this(context, attrs, R.attr.contactPickerStyle);
    }

    public ContactPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    @TargetApi(21)
    public ContactPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    private void setup(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        DataBindingUtil.inflate(layoutInflater, R.layout.contact_picker, this, true);

        // The context must be an Activity, since it is cast to one to reach the fragment manager;
        // any other context fails with a ClassCastException.
        Fragment restored = ((Activity) context).getFragmentManager().findFragmentById(R.id.flContacts);
        // A fragment that already has a view belongs to an earlier picker, not to a restored state.
        if (restored instanceof ContactListFragment && restored.getView() == null) {
            // This path sets no listener on the fragment; only a later
            // setOnContactSelectedListener gives it one.
            contactListFragment = (ContactListFragment) restored;
            return;
        }
        contactListFragment = new ContactListFragment();
        // Called from the constructor, so the field is still null here; the real listener reaches
        // the fragment when setOnContactSelectedListener runs.
        contactListFragment.setOnContactSelectedListener(onContactSelectedListener);
        ((Activity) context).getFragmentManager()
                .beginTransaction()
                .add(R.id.flContacts, contactListFragment)
                .commit();
    }

    /**
     * Get the picker's selected value.
     */
    @Override
    public XContact get() {
        // Returns null until a row is tapped or init supplies a contact.
        return contactListFragment.getSelected();
    }

    @Override
    public final String getTitle() {
        return getContext().getString(R.string.pick_a_contact);
    }

    public void init(XContact xContact) {
        // The selection is set directly, without notifying the listener; when the fragment is
        // added, the list scrolls back to its first item rather than to that contact.
        contactListFragment.selected = xContact;
        if (contactListFragment.isAdded()) {
            contactListFragment.getListView().setSelectionAfterHeaderView();
        }
    }

    /**
     * Called when a return press or back press occurs.
     *
     * @return Return true to prevent this event from being propagated further, or false to indicate
     * that you have not handled this event and it should continue to be propagated.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setOnContactSelectedListener(OnContactSelectedListener listener) {
        onContactSelectedListener = listener;
        // The fragment fires its own copy of the listener on taps, so forwarding it here is what
        // connects taps to the caller.
        contactListFragment.setOnContactSelectedListener(listener);
    }

    public interface OnContactSelectedListener {
        void onContactSelected(XContact contact);
    }

    /**
     * Static and public so the framework can re-create it from saved state with its no-argument
     * constructor, which the reuse path in setup depends on.
     */
    public static final class ContactListFragment extends ListFragment
            implements LoaderManager.LoaderCallbacks<Cursor> {
        private CursorAdapter adapter;
        private XContact selected;
        private OnContactSelectedListener onContactSelectedListener;

        XContact getSelected() {
            return selected;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The adapter starts without a cursor; rows appear once onLoadFinished swaps in the
            // loaded cursor, and onLoaderReset swaps in null so the adapter lets go of it.
            getLoaderManager().initLoader(0, null, this);
            adapter = new IndexedListAdapter(getActivity(), R.layout.contact_list_fragment_item, null,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                    new int[]{R.id.tvName}
            );
            setListAdapter(adapter);
            // Fast scroll takes its letter overlay from the adapter's SectionIndexer sections.
            getListView().setFastScrollEnabled(true);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Keeps only contacts with a non-empty display name and at least one phone number,
            // ordered by name with the locale's collation; the AlphabetIndexer needs the cursor
            // sorted on that same column to find where sections start.
            return new CursorLoader(
                    getActivity(),
                    ContactsContract.Contacts.CONTENT_URI,
                    CONTACTS_SUMMARY_PROJECTION,
                    "display_name NOTNULL AND has_phone_number = 1 AND display_name != ''",
                    null,
                    ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC"
            );
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.contact_list_fragment, container, false);
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The holder's contact fields are filled by the row's background lookup, so a tap
            // before it finishes yields an XContact whose emails and numbers are null; the name
            // comes from the row's text view.
            ViewHolder vh = (ViewHolder) v.getTag();
            selected = XContact.of(vh.id, vh.tvName.getText().toString(),
                    vh.emailHome, vh.emailWork, vh.phoneNumberMobile, vh.phoneNumberHome,
                    vh.phoneNumberWork, vh.phoneNumberMain);
            // The selection is stored even without a listener, so get still returns it.
            if (onContactSelectedListener != null) {
                onContactSelectedListener.onContactSelected(selected);
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // swapCursor, unlike changeCursor, does not close the previous cursor; the loader that
            // produced it manages it.
            adapter.swapCursor(data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            adapter.swapCursor(null);
        }

        void setOnContactSelectedListener(OnContactSelectedListener listener) {
            onContactSelectedListener = listener;
        }

        /**
         * Adds section indexing to the cursor adapter so the list's fast scroller can jump by
         * first letter.
         */
        final class IndexedListAdapter extends SimpleCursorAdapter implements SectionIndexer {
            AlphabetIndexer alphaIndexer;

            IndexedListAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
                super(context, layout, c, from, to, 0);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // The superclass fills tvName from DISPLAY_NAME through the from/to mapping; the
                // rest of the row is set below.
                super.bindView(view, context, cursor);

                final long contactId = cursor.getLong(
                        cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                String displayName = cursor.getString(
                        cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                ViewHolder vh = (ViewHolder) view.getTag();
                vh.id = contactId;
                // A recycled row still holds the previous contact's data, so holder fields, texts
                // and icon are cleared before the new lookup fills them.
                vh.emailHome = null;
                vh.emailWork = null;
                vh.phoneNumberMobile = null;
                vh.phoneNumberWork = null;
                vh.phoneNumberHome = null;
                vh.phoneNumberMain = null;
                vh.tvEmail.setText(null);
                vh.tvPhoneNumber.setText(null);
                vh.tvPhoneType.setText(null);
                vh.civIcon.setImageDrawable(null);

                // The badge shows the first character, for example A for Ana, and stays empty for
                // a null or blank name.
                vh.tvLetter.setText(displayName != null && !displayName.trim().isEmpty()
                        ? String.valueOf(displayName.charAt(0)) : "");
                // Each bind starts a new task tied to this row view; getView cancels it when the
                // row is reused.
                vh.emailPhoneNumberLookupTask = new EmailPhoneNumberLookupTask(view);
                vh.emailPhoneNumberLookupTask.execute(contactId);
            }

            @Override
            public int getPositionForSection(int section) {
                return alphaIndexer.getPositionForSection(section);
            }

            @Override
            public int getSectionForPosition(int position) {
                return alphaIndexer.getSectionForPosition(position);
            }

            @Override
            public Object[] getSections() {
                // Returns null before the first cursor arrives, since alphaIndexer is built only
                // when a non-null cursor is swapped in.
                return alphaIndexer == null ? null : alphaIndexer.getSections();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row gets its holder here, before super.getView calls bindView, which reads
                // the tag; CursorAdapter uses a non-null convertView as it is, so this inflation
                // takes the place of newView.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    convertView = inflater.inflate(R.layout.contact_list_fragment_item, parent, false);
                    ViewHolder vh = new ViewHolder();
                    vh.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
                    // mutate gives this row its own drawable state, so the random color set on it
                    // does not spread to other rows that share the same background resource.
                    GradientDrawable gd = (GradientDrawable) vh.tvLetter.getBackground().mutate();
                    gd.setColor(ColorPicker.pickRandomColor(getActivity()));
                    vh.civIcon = (ImageView) convertView.findViewById(R.id.civIcon);
                    vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
                    vh.tvEmail = (TextView) convertView.findViewById(R.id.tvEmail);
                    vh.tvPhoneType = (TextView) convertView.findViewById(R.id.tvPhoneType);
                    vh.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tvPhoneNumber);
                    vh.tvPhoneTypeSeparator = convertView.findViewById(R.id.tvPhoneTypeSeparator);
                    convertView.setTag(vh);
                } else {
                    final ViewHolder vh = (ViewHolder) convertView.getTag();
                    // Cancelling keeps the previous contact's lookup from running onPostExecute
                    // into this row after it is rebound to another contact.
                    vh.emailPhoneNumberLookupTask.cancel(true);
                }

                return super.getView(position, convertView, parent);
            }

            @Override
            public Cursor swapCursor(Cursor newCursor) {
                if (newCursor != null) {
                    // The alphabet string lists the sections: a space first, then A to Z with Ñ
                    // between N and O, so fast scroll offers 28 entries.
                    alphaIndexer = new AlphabetIndexer(newCursor,
                            newCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME),
                            " ABCDEFGHIJKLMNÑOPQRSTUVWXYZ");
                }
                return super.swapCursor(newCursor);
            }
        }

        /**
         * Per-row cache of child views and of the contact data last fetched for that row, kept as
         * the row view's tag.
         */
        final class ViewHolder {
            long id;
            TextView tvLetter;
            ImageView civIcon;
            TextView tvName;
            TextView tvEmail;
            TextView tvPhoneType;
            TextView tvPhoneNumber;
            View tvPhoneTypeSeparator;
            EmailPhoneNumberLookupTask emailPhoneNumberLookupTask;
            String emailHome;
            String emailWork;
            String phoneNumberMobile;
            String phoneNumberWork;
            String phoneNumberHome;
            String phoneNumberMain;
        }

        /**
         * Runs two content queries off the main thread for one contact id and then, on the main
         * thread, writes the results into the row it was started for.
         */
        final class EmailPhoneNumberLookupTask extends AsyncTask<Long, Void, Void> {
            /**
             * Held weakly so a pending task does not keep a discarded row view in memory.
             */
            WeakReference<View> weakReference;
            long contactId;
            String emailHome;
            String emailWork;
            String phoneNumberMobile;
            String phoneNumberWork;
            String phoneNumberHome;
            String phoneNumberMain;
            String phoneNumberMobileLabel;
            String phoneNumberWorkLabel;
            String phoneNumberHomeLabel;
            String phoneNumberMainLabel;

            EmailPhoneNumberLookupTask(View rowView) {
                this.weakReference = new WeakReference<>(rowView);
            }

            @Override
            protected Void doInBackground(Long... params) {
                final Activity activity = getActivity();
                // Without an attached activity there is no resolver to query, so the task ends
                // with every result null.
                if (activity == null) {
                    return null;
                }
                contactId = params[0];

                // Only mobile, home, work and main numbers of this contact are requested, so no
                // other phone type reaches the loop below.
                Cursor phoneCursor = activity.getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{
                                ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.LABEL
                        },
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=? AND ("
                                + ContactsContract.CommonDataKinds.Phone.TYPE + "=? OR "
                                + ContactsContract.CommonDataKinds.Phone.TYPE + "=? OR "
                                + ContactsContract.CommonDataKinds.Phone.TYPE + "=? OR "
                                + ContactsContract.CommonDataKinds.Phone.TYPE + "=?)",
                        new String[]{
                                String.valueOf(params[0]),
                                String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE),
                                String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME),
                                String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_WORK),
                                String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
                        }, null);

                Resources res = activity.getResources();


                if (phoneCursor != null) {
                    // Start from the first phone number and then iterate through the remaining ones.
                    while (phoneCursor.moveToNext()) {
                        int type = phoneCursor.getInt(phoneCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE));
                        // The null checks keep the first number of each type: with two mobile
                        // rows, the second is skipped. getTypeLabel turns the type into its
                        // display text from resources.
                        if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE && phoneNumberMobile == null) {
                            phoneNumberMobile = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumberMobileLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, type,
                                    phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))).toString();
                        } else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_HOME && phoneNumberHome == null) {
                            phoneNumberHome = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumberHomeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, type,
                                    phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))).toString();
                        } else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_WORK && phoneNumberWork == null) {
                            phoneNumberWork = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumberWorkLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, type,
                                    phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))).toString();
                        } else if (type == ContactsContract.CommonDataKinds.Phone.TYPE_MAIN && phoneNumberMain == null) {
                            phoneNumberMain = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phoneNumberMainLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(res, type,
                                    phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))).toString();
                        }
                    }
                    phoneCursor.close();
                }

                Cursor emailCursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{
                                ContactsContract.CommonDataKinds.Email.TYPE,
                                ContactsContract.CommonDataKinds.Email.ADDRESS
                        },
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=? AND (" + ContactsContract.CommonDataKinds.Email.TYPE + "=? OR "
                                + ContactsContract.CommonDataKinds.Email.TYPE + "=?)",
                        new String[]{
                                String.valueOf(params[0]),
                                String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_HOME),
                                String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                        }, null);

                if (emailCursor != null) {
                    // Start from the first email and iterate through the remaining ones.
                    while (emailCursor.moveToNext()) {
                        int type = emailCursor.getInt(emailCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.TYPE));
                        // There is no null check here, so a later row of the same type overwrites
                        // an earlier one: with two home emails, the second is kept.
                        if (type == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
                            emailHome = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                        } else if (type == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
                            emailWork = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                        }
                    }
                    emailCursor.close();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                View rowView = weakReference.get();
                // The row may have been collected or the fragment detached since the task started;
                // in either case the results are dropped.
                if (rowView != null && getActivity() != null) {
                    ViewHolder vh = (ViewHolder) rowView.getTag();
                    // Copying into the holder is what makes these numbers and emails part of the
                    // XContact built when the row is tapped.
                    vh.emailHome = emailHome;
                    vh.emailWork = emailWork;
                    vh.phoneNumberMobile = phoneNumberMobile;
                    vh.phoneNumberWork = phoneNumberWork;
                    vh.phoneNumberHome = phoneNumberHome;
                    vh.phoneNumberMain = phoneNumberMain;

                    // The shown number follows the order mobile, home, work, main: a contact with
                    // only work and main numbers shows the work one. With none, a placeholder text
                    // is shown and the type label and separator are hidden.
                    if (phoneNumberMobile != null) {
                        vh.tvPhoneNumber.setText(phoneNumberMobile);
                        vh.tvPhoneType.setText(phoneNumberMobileLabel);
                        vh.tvPhoneType.setVisibility(VISIBLE);
                        vh.tvPhoneTypeSeparator.setVisibility(VISIBLE);
                    } else if (phoneNumberHome != null) {
                        vh.tvPhoneNumber.setText(phoneNumberHome);
                        vh.tvPhoneType.setText(phoneNumberHomeLabel);
                        vh.tvPhoneType.setVisibility(VISIBLE);
                        vh.tvPhoneTypeSeparator.setVisibility(VISIBLE);
                    } else if (phoneNumberWork != null) {
                        vh.tvPhoneNumber.setText(phoneNumberWork);
                        vh.tvPhoneType.setText(phoneNumberWorkLabel);
                        vh.tvPhoneType.setVisibility(VISIBLE);
                        vh.tvPhoneTypeSeparator.setVisibility(VISIBLE);
                    } else if (phoneNumberMain != null) {
                        vh.tvPhoneNumber.setText(phoneNumberMain);
                        vh.tvPhoneType.setText(phoneNumberMainLabel);
                        vh.tvPhoneType.setVisibility(VISIBLE);
                        vh.tvPhoneTypeSeparator.setVisibility(VISIBLE);
                    } else {
                        vh.tvPhoneNumber.setText(R.string.no_phone_number);
                        vh.tvPhoneType.setVisibility(GONE);
                        vh.tvPhoneTypeSeparator.setVisibility(GONE);
                    }

                    // A home email is preferred over a work one; with neither, a placeholder text
                    // is shown.
                    if (emailHome != null) {
                        vh.tvEmail.setText(emailHome);
                    } else if (emailWork != null) {
                        vh.tvEmail.setText(emailWork);
                    } else {
                        vh.tvEmail.setText(R.string.no_email);
                    }

                    // The photo URI is the contact's content URI with its id appended and then the
                    // photo directory path.
                    Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, contactId),
                            ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                    j<Drawable> request = c_2.a(getActivity()).a(photoUri);
                    request.a(b_2.c());
                    request.a(vh.civIcon);
                }
            }
        }
    }
}
