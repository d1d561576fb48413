/*
 * Shows the device's contacts that have a non-empty name and a phone number as an alphabetically
 * indexed list inside a picker view, and reports the contact the user taps. ContactPicker inflates
 * its layout and hosts a ContactListFragment in the flContacts container. The fragment loads the
 * contact rows with a CursorLoader and shows names through IndexedListAdapter. For each bound row
 * it runs an EmailPhoneNumberLookupTask that fetches phone numbers and emails off the main thread
 * and writes them into that row's ViewHolder. A tap builds an XContact from whatever the holder
 * holds at that moment, stores it as the fragment's selection, and passes it to both listeners;
 * get and applyKeyword read that selection back. The hosting context must be an Activity, because
 * setup casts it to one.
 */
package io.dralatia.prilera.widget.contactpicker;

import android.databinding.DataBindingUtil;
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
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Contacts.Photo;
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

import com.bumptech.glide.Glide;

import io.dralatia.prilera.R;
import io.dralatia.prilera.model.XContact;
import io.dralatia.prilera.widget.appearance.XAppearance;
import io.dralatia.prilera.widget.picker.Picker;
import io.dralatia.prilera.widget.picker.Picker.OnPickerDataListener;

import java.lang.ref.WeakReference;

public final class ContactPicker extends FrameLayout implements Picker<XContact> {

    /**
     * Columns loaded for each list row; bindView reads _ID and DISPLAY_NAME, and DISPLAY_NAME is
     * also the column the alphabet indexer sections on.
     */
    private static final String[] CONTACTS_SUMMARY_PROJECTION = new String[]{
            Contacts._ID,
            Contacts.DISPLAY_NAME,
            Contacts.HAS_PHONE_NUMBER,
            Contacts.LOOKUP_KEY
    };

    /**
     * Owns the current selection and both listeners; every Picker method of this view delegates to
     * it.
     */
    private ContactListFragment contactListFragment;
    /**
     * Remembered here and also pushed into the fragment by setOnContactSelectedListener.
     */
    private OnContactSelectedListener onContactSelectedListener;

    public ContactPicker(Context context) {
        this(context, null, 0);
    }

    /**
     * Uses the contactPickerStyle theme attribute as the default style for views inflated from
     * XML.
     */
    public ContactPicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.contactPickerStyle);
    }

    public ContactPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    /**
     * The four-argument View constructor exists only from Lollipop on, hence the annotation; like
     * the other constructors it ends in setup.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContactPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    /**
     * Replaces every literal occurrence of the keyword in html with the selected contact's name,
     * or with an empty string when nothing is selected; for example, if the keyword were "%c" and
     * the selection named "Ana", "Hi %c" becomes "Hi Ana". html must not be null.
     */
    @Override
    public String applyKeyword(String html) {
        return html.replace(
                getKeyword(),
                contactListFragment.getSelected() != null ? contactListFragment.getSelected().getName() : ""
        );
    }

    @Override
    public String getKeyword() {
        // Read from a string resource, so the keyword can differ per locale.
        return getContext().getString(R.string.picker_contact_keyword);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.pick_a_contact);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public XContact get() {
        return contactListFragment.getSelected();
    }

    /**
     * Sets the selection without notifying either listener. getListView needs the fragment's view,
     * which exists only after the asynchronous add in setup has run, so the scroll to the top of
     * the list is skipped until the fragment is added.
     */
    public void init(XContact contact) {
        contactListFragment.selected = contact;
        if (contactListFragment.isAdded()) {
            contactListFragment.getListView().setSelectionAfterHeaderView();
        }
    }

    @Override
    public void setOnPickerDataListener(OnPickerDataListener<XContact> onPickerDataListener) {
        // Forwarded straight to the fragment and not kept here, so it reaches a restored fragment
        // as well as a new one.
        contactListFragment.setOnPickerDataListener(onPickerDataListener);
    }

    @Override
    public boolean onBackPressed() {
        // Leaves back presses unhandled by always reporting false.
        return false;
    }

    public void setOnContactSelectedListener(OnContactSelectedListener onContactSelectedListener) {
        this.onContactSelectedListener = onContactSelectedListener;
        contactListFragment.setOnContactSelectedListener(onContactSelectedListener);
    }

    /**
     * Inflating with attachToRoot true makes the contact_picker layout a child of this
     * FrameLayout, which supplies the flContacts container the fragment is added to.
     */
    private void setup(Context context) {
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.contact_picker, this, true);

        // A restored fragment without a view is taken over instead of adding a second list.
        Fragment restored = ((Activity) context).getFragmentManager().findFragmentById(R.id.flContacts);
        // Both checks must hold; otherwise a new fragment is created and added to the same
        // container.
        if (restored instanceof ContactListFragment && restored.getView() == null) {
            contactListFragment = (ContactListFragment) restored;
            return;
        }
        // commit is asynchronous, so the fragment's view, loader and adapter do not exist yet when
        // setup returns; init checks isAdded for this reason.
        contactListFragment = new ContactListFragment();
        contactListFragment.setOnContactSelectedListener(onContactSelectedListener);
        ((Activity) context).getFragmentManager()
                            .beginTransaction()
                            .add(R.id.flContacts, contactListFragment)
                            .commit();
    }

    /**
     * Static and public so the framework can recreate the fragment on its own. selected is written
     * by a list tap or by ContactPicker.init and read through getSelected.
     */
    public static final class ContactListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
        private CursorAdapter adapter;
        private OnPickerDataListener<XContact> onPickerDataListener;
        private OnContactSelectedListener onContactSelectedListener;
        private XContact selected;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            return inflater.inflate(R.layout.contact_list_fragment, container, false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Loader id 0 starts the contacts query or reconnects to an existing one. The adapter
            // starts with no cursor and receives one in onLoadFinished. Fast scroll takes its
            // letters from the adapter's SectionIndexer.
            getLoaderManager().initLoader(0, null, this);
            setListAdapter(
                    adapter = new IndexedListAdapter(
                            getActivity(),
                            R.layout.contact_list_fragment_item,
                            null,
                            new String[]{Contacts.DISPLAY_NAME},
                            new int[]{R.id.tvName}));
            getListView().setFastScrollEnabled(true);
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The email and phone fields in the holder stay null until the row's lookup task
            // finishes, so a tap made before then yields a contact without them. The picker data
            // listener is called before the contact-selected listener.
            final ViewHolder holder = (ViewHolder) v.getTag();
            selected = XContact.of(
                    holder.id,
                    holder.tvName.getText().toString(),
                    holder.emailHome,
                    holder.emailWork,
                    holder.phoneNumberMobile,
                    holder.phoneNumberHome,
                    holder.phoneNumberWork,
                    holder.phoneNumberMain
            );
            if (onPickerDataListener != null) {
                onPickerDataListener.onPickerData(selected);
            }
            if (onContactSelectedListener != null) {
                onContactSelectedListener.onContactSelected(selected);
            }
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Keeps only contacts whose name is neither null nor empty and that have at least one
            // phone number. Sorting by name with localized collation matters because
            // AlphabetIndexer assumes the cursor is sorted on the indexed column.
            String selection = Contacts.DISPLAY_NAME + " NOTNULL" +
                    " AND " + Contacts.HAS_PHONE_NUMBER + " = 1" +
                    " AND " + Contacts.DISPLAY_NAME + " != ''";
            return new CursorLoader(getActivity(),
                    Contacts.CONTENT_URI,
                    CONTACTS_SUMMARY_PROJECTION,
                    selection,
                    null,
                    Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // swapCursor, unlike changeCursor, does not close the old cursor; the loader manages
            // its cursors itself.
            adapter.swapCursor(data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Detaches the cursor so the adapter stops reading data the loader is releasing.
            adapter.swapCursor(null);
        }

        void setOnContactSelectedListener(OnContactSelectedListener onContactSelectedListener) {
            this.onContactSelectedListener = onContactSelectedListener;
        }

        void setOnPickerDataListener(OnPickerDataListener<XContact> onPickerDataListener) {
            this.onPickerDataListener = onPickerDataListener;
        }

        XContact getSelected() {
            return selected;
        }

        /**
         * The SimpleCursorAdapter mapping fills tvName from DISPLAY_NAME. Flags 0 registers no
         * content observer, so refreshes arrive through the loader instead.
         */
        final class IndexedListAdapter extends SimpleCursorAdapter implements SectionIndexer {

            /**
             * Rebuilt for each new cursor and null until the first one arrives.
             */
            AlphabetIndexer alphaIndexer;

            IndexedListAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
                super(context, layout, c, from, to, 0);
            }

            @Override
            public Cursor swapCursor(Cursor c) {
                // On a null cursor the previous indexer is kept. Sections start with a space,
                // followed by A–Z with Ñ placed after N. For example, with Ana, Beto and Carla at
                // positions 0 to 2, section 2 ('B') maps to position 1.
                if (c != null) {
                    alphaIndexer = new AlphabetIndexer(
                            c, c.getColumnIndex(Contacts.DISPLAY_NAME), " ABCDEFGHIJKLMNÑOPQRSTUVWXYZ");
                }
                return super.swapCursor(c);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row gets its holder and looked-up views once. A recycled row has its
                // earlier lookup cancelled, and a cancelled AsyncTask never runs onPostExecute, so
                // that lookup cannot write another contact's data into the row.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity())
                                                .inflate(R.layout.contact_list_fragment_item, parent, false);

                    ViewHolder holder = new ViewHolder();
                    holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
                    ((GradientDrawable) holder.tvLetter.getBackground()).setColor(
                            XAppearance.getThemeSpecificColor(getActivity()));
                    holder.civIcon = (ImageView) convertView.findViewById(R.id.civIcon);
                    holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                    holder.tvEmail = (TextView) convertView.findViewById(R.id.tvEmail);
                    holder.tvPhoneType = (TextView) convertView.findViewById(R.id.tvPhoneType);
                    holder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tvPhoneNumber);
                    holder.tvPhoneTypeSeparator = convertView.findViewById(R.id.tvPhoneTypeSeparator);

                    convertView.setTag(holder);
                } else {
                    ((ViewHolder) convertView.getTag()).emailPhoneNumberLookupTask.cancel(true);
                }

                // convertView is non-null by this point, so CursorAdapter moves to the position
                // and calls bindView without calling newView.
                return super.getView(position, convertView, parent);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // super.bindView sets the name text. The holder's data and texts are then cleared,
                // so a reused row shows no numbers, emails or photo from its previous contact
                // while the new lookup runs.
                super.bindView(view, context, cursor);
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(Contacts._ID));
                String name = cursor.getString(
                        cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.id = id;
                holder.emailHome = null;
                holder.emailWork = null;
                holder.phoneNumberMobile = null;
                holder.phoneNumberWork = null;
                holder.phoneNumberHome = null;
                holder.phoneNumberMain = null;
                holder.tvEmail.setText(null);
                holder.tvPhoneNumber.setText(null);
                holder.tvPhoneType.setText(null);
                holder.civIcon.setImageDrawable(null);
                // Shows the first character of the name as stored; blank or null names show an
                // empty letter.
                holder.tvLetter.setText((name != null) && ! name.trim().isEmpty() ? String.valueOf(name.charAt(0)) : "");
                // A fresh task is needed for each bind because an AsyncTask can be executed only
                // once; it holds the row view weakly.
                holder.emailPhoneNumberLookupTask = new EmailPhoneNumberLookupTask(view);
                holder.emailPhoneNumberLookupTask.execute(id);
            }

            @Override
            public int getPositionForSection(int sectionIndex) {
                // alphaIndexer is set by swapCursor; getSections returns null before the first
                // cursor arrives.
                return alphaIndexer.getPositionForSection(sectionIndex);
            }

            @Override
            public int getSectionForPosition(int position) {
                return alphaIndexer.getSectionForPosition(position);
            }

            @Override
            public Object[] getSections() {
                // Null until the first non-null cursor has been swapped in.
                return alphaIndexer == null ? null : alphaIndexer.getSections();
            }
        }

        /**
         * Inner, not static, so the task can use the fragment's getActivity and isAdded. Fields
         * filled in doInBackground are read in onPostExecute on the main thread.
         */
        final class EmailPhoneNumberLookupTask extends AsyncTask<Long, Void, Void> {

            /**
             * Weak, so a pending lookup does not keep a discarded row view alive.
             */
            WeakReference<View> weakReference;

            long contactId;
            String emailHome;
            String emailWork;

            String phoneNumberMobile;
            String phoneNumberMobileLabel;

            String phoneNumberHome;
            String phoneNumberHomeLabel;

            String phoneNumberWork;
            String phoneNumberWorkLabel;

            String phoneNumberMain;
            String phoneNumberMainLabel;

            EmailPhoneNumberLookupTask(View v) {
                weakReference = new WeakReference<>(v);
            }

            @Override
            protected Void doInBackground(Long... params) {
                final Activity activity = getActivity();
                // A detached fragment has no activity; the task then returns with all results
                // still null.
                if (activity == null) {
                    return null;
                }

                contactId = params[0];
                // Fetches only mobile, home, work and main numbers for the contact. No sort order
                // is given, so the provider's order decides which row comes first.
                Cursor numbers = activity.getContentResolver().query(Phone.CONTENT_URI,
                        new String[]{Phone.TYPE, Phone.NUMBER, Phone.LABEL},
                        Phone.CONTACT_ID + "=? AND (" + Phone.TYPE + "=? OR " + Phone.TYPE + "=? OR " + Phone.TYPE + "=? OR " + Phone.TYPE + "=?)",
                        new String[]{String.valueOf(params[0]),
                                String.valueOf(Phone.TYPE_MOBILE),
                                String.valueOf(Phone.TYPE_HOME),
                                String.valueOf(Phone.TYPE_WORK),
                                String.valueOf(Phone.TYPE_MAIN)}, null);

                Resources res = activity.getResources();
                if (numbers != null) {
                    while (numbers.moveToNext()) {
                        int type = numbers.getInt(numbers.getColumnIndexOrThrow(Phone.TYPE));
                        // The null checks keep the first number of each type; with two mobile
                        // rows, the second is ignored. getTypeLabel gives the localized name of
                        // the standard type, and the LABEL value is only a fallback for custom
                        // types.
                        if (type == Phone.TYPE_MOBILE && phoneNumberMobile == null) {
                            phoneNumberMobile = numbers.getString(numbers.getColumnIndex(Phone.NUMBER));
                            phoneNumberMobileLabel = Phone.getTypeLabel(res, type, numbers.getString(numbers.getColumnIndex(Phone.LABEL))).toString();
                        } else if (type == Phone.TYPE_HOME && phoneNumberHome == null) {
                            phoneNumberHome = numbers.getString(numbers.getColumnIndex(Phone.NUMBER));
                            phoneNumberHomeLabel = Phone.getTypeLabel(res, type, numbers.getString(numbers.getColumnIndex(Phone.LABEL))).toString();
                        } else if (type == Phone.TYPE_WORK && phoneNumberWork == null) {
                            phoneNumberWork = numbers.getString(numbers.getColumnIndex(Phone.NUMBER));
                            phoneNumberWorkLabel = Phone.getTypeLabel(res, type, numbers.getString(numbers.getColumnIndex(Phone.LABEL))).toString();
                        } else if (type == Phone.TYPE_MAIN && phoneNumberMain == null) {
                            phoneNumberMain = numbers.getString(numbers.getColumnIndex(Phone.NUMBER));
                            phoneNumberMainLabel = Phone.getTypeLabel(res, type, numbers.getString(numbers.getColumnIndex(Phone.LABEL))).toString();
                        }
                    }
                    numbers.close();
                }

                // Fetches only home and work email addresses for the contact.
                Cursor emails = activity.getContentResolver().query(Email.CONTENT_URI,
                        new String[]{Email.TYPE, Email.ADDRESS},
                        Email.CONTACT_ID + "=? AND (" + Email.TYPE + "=? OR " + Email.TYPE + "=?)",
                        new String[]{String.valueOf(params[0]),
                                String.valueOf(Email.TYPE_HOME),
                                String.valueOf(Email.TYPE_WORK)}, null);
                if (emails != null) {
                    while (emails.moveToNext()) {
                        int type = emails.getInt(emails.getColumnIndexOrThrow(Email.TYPE));
                        // Without null checks the last address of each type wins; with two home
                        // addresses, the second replaces the first.
                        if (type == Email.TYPE_HOME) {
                            emailHome = emails.getString(emails.getColumnIndex(Email.ADDRESS));
                        } else if (type == Email.TYPE_WORK) {
                            emailWork = emails.getString(emails.getColumnIndex(Email.ADDRESS));
                        }
                    }
                    emails.close();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Results are applied only while the row view is still alive and the fragment is
                // still added.
                View v = weakReference.get();
                if (v != null && isAdded()) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    // The holder values are copied all at once, and onListItemClick reads them
                    // from here.
                    holder.emailHome = emailHome;
                    holder.emailWork = emailWork;
                    holder.phoneNumberMobile = phoneNumberMobile;
                    holder.phoneNumberWork = phoneNumberWork;
                    holder.phoneNumberHome = phoneNumberHome;
                    holder.phoneNumberMain = phoneNumberMain;

                    // One number is displayed, chosen in the order mobile, home, work, main. When
                    // none exists, the type label and separator are hidden.
                    if (phoneNumberMobile != null) {
                        holder.tvPhoneNumber.setText(phoneNumberMobile);
                        holder.tvPhoneType.setText(phoneNumberMobileLabel);
                        holder.tvPhoneType.setVisibility(View.VISIBLE);
                        holder.tvPhoneTypeSeparator.setVisibility(View.VISIBLE);
                    } else if (phoneNumberHome != null) {
                        holder.tvPhoneNumber.setText(phoneNumberHome);
                        holder.tvPhoneType.setText(phoneNumberHomeLabel);
                        holder.tvPhoneType.setVisibility(View.VISIBLE);
                        holder.tvPhoneTypeSeparator.setVisibility(View.VISIBLE);
                    } else if (phoneNumberWork != null) {
                        holder.tvPhoneNumber.setText(phoneNumberWork);
                        holder.tvPhoneType.setText(phoneNumberWorkLabel);
                        holder.tvPhoneType.setVisibility(View.VISIBLE);
                        holder.tvPhoneTypeSeparator.setVisibility(View.VISIBLE);
                    } else if (phoneNumberMain != null) {
                        holder.tvPhoneNumber.setText(phoneNumberMain);
                        holder.tvPhoneType.setText(phoneNumberMainLabel);
                        holder.tvPhoneType.setVisibility(View.VISIBLE);
                        holder.tvPhoneTypeSeparator.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvPhoneNumber.setText(R.string.no_phone_number);
                        holder.tvPhoneType.setVisibility(View.GONE);
                        holder.tvPhoneTypeSeparator.setVisibility(View.GONE);
                    }

                    // A home email is preferred over a work email, with a placeholder string when
                    // neither exists.
                    if (emailHome != null) {
                        holder.tvEmail.setText(emailHome);
                    } else if (emailWork != null) {
                        holder.tvEmail.setText(emailWork);
                    } else {
                        holder.tvEmail.setText(R.string.no_email);
                    }

                    // Builds the contact's photo URI by appending the id to the contacts URI, then
                    // the photo directory; Glide loads it into civIcon.
                    Uri photoUri = Uri.withAppendedPath(
                            ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId),
                            Photo.CONTENT_DIRECTORY);

                    Glide.with(getActivity())
                         .load(photoUri)
                         .c()
                         .into(holder.civIcon);
                }
            }
        }

        /**
         * Each view is found once per row. The string fields are the lookup results that
         * onListItemClick turns into an XContact, and the task reference lets getView cancel the
         * lookup when the row is reused.
         */
        final class ViewHolder {
            long id;
            ImageView civIcon;
            TextView tvLetter;
            TextView tvName;
            TextView tvEmail;
            View tvPhoneTypeSeparator;
            TextView tvPhoneType;
            TextView tvPhoneNumber;

            String emailHome;
            String emailWork;
            String phoneNumberMobile;
            String phoneNumberHome;
            String phoneNumberWork;
            String phoneNumberMain;

            EmailPhoneNumberLookupTask emailPhoneNumberLookupTask;
        }
    }

    /**
     * Called from onListItemClick with the newly selected contact, after the picker data listener.
     */
    public interface OnContactSelectedListener {
        void onContactSelected(XContact contact);
    }
}
