/*
 * Lets the user pick device contacts by email and add them as collaborators with a viewer or
 * editor role. A CursorLoader queries email rows, onLoadFinished keeps rows with a name and a
 * valid address, and an inner ArrayAdapter filters them as the user types. Each picked contact
 * goes into selectedContacts and appears as a closable chip. The save button is enabled only while
 * at least one chip exists. Saving turns selectedContacts into pending XCollaborator objects with
 * the chosen role, sends them to events in a CollaboratorSelectedEvent and leaves the screen.
 */
package io.dralatia.prilera.ui.picker.collaboratoreditor

import android.content.Context
import android.content.res.ColorStateList
import android.database.Cursor
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Filter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.navigation.fragment.findNavController
import com.google.android.material.chip.Chip
import h0.c.a.c
import io.dralatia.prilera.IdGenerator
import io.dralatia.prilera.R
import io.dralatia.prilera.core.EventsAware
import io.dralatia.prilera.databinding.CollaboratorEditorAddNewFragmentBinding
import io.dralatia.prilera.databinding.CollaboratorEditorFragmentContactItemBinding
import io.dralatia.prilera.model.NotificationStatusType
import io.dralatia.prilera.model.RoleType
import io.dralatia.prilera.model.XCollaborator
import io.dralatia.prilera.model.XContact
import io.dralatia.prilera.util.EmailValidator
import java.util.ArrayList
import java.util.Locale

/**
 * The fragment is its own loader callback, so onLoadFinished uses binding and must run after
 * onCreateView has set it.
 */
class CollaboratorEditorAddNewFragment : Fragment(), EventsAware, LoaderManager.LoaderCallbacks<Cursor> {
  // ******************************************************************
  // region: Objects
  // ******************************************************************
  lateinit var events: c
  private lateinit var binding: CollaboratorEditorAddNewFragmentBinding
  /**
   * Contacts behind the chips, in pick order; save maps exactly this list, so it must change
   * together with the chips.
   */
  private val selectedContacts: MutableList<XContact> = mutableListOf()
  // endregion

  // ******************************************************************
  // region: Lifecycle callbacks
  // ******************************************************************
  override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
    // Scans every email data row with a non-empty address. Rows whose display name has no
    // '@' sort first (key 1), so contacts whose name is only an email come last (key 2); ties are
    // ordered by name, then by address ignoring case.
    return CursorLoader(requireContext(),
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        CONTACT_PROJECTION,
                        "${ContactsContract.CommonDataKinds.Email.ADDRESS} NOT LIKE ''",
                        null,
                        "CASE WHEN ${ContactsContract.CommonDataKinds.Email.DISPLAY_NAME} NOT LIKE '%@%' THEN 1 ELSE 2 END," +
                         " ${ContactsContract.CommonDataKinds.Email.DISPLAY_NAME}," +
                         " ${ContactsContract.CommonDataKinds.Email.ADDRESS} COLLATE NOCASE")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = DataBindingUtil.inflate(inflater, R.layout.collaborator_editor_add_new_fragment, container, false)
    // Runs only on the first layout because the listener removes itself, then focuses the name
    // field and forces the keyboard open.
    binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
      override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        binding.root.removeOnLayoutChangeListener(this)
        binding.name.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
      }
    })
    binding.name.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
      binding.name.text = null
      val contact = parent.getItemAtPosition(position) as XContact
      selectedContacts += contact
      val chipDrawable = Chip(context, null)
      chipDrawable.text = contact.name
      chipDrawable.isCloseIconVisible = true
      // Reads colorPrimaryDark from the theme for the chip icon tint, falling back to 0 if the
      // attribute is absent; the TypedArray is recycled right after reading.
      val attributes = requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorPrimaryDark))
      val iconTint = attributes.getInt(0, 0)
      attributes.recycle()
      chipDrawable.setChipIconTint(ColorStateList.valueOf(iconTint))
      chipDrawable.isClickable = false
      chipDrawable.isCheckable = false
      chipDrawable.setOnCloseIconClickListener { chip ->
        selectedContacts -= contact
        binding.group.removeView(chipDrawable)
        binding.save.isEnabled = binding.group.childCount > 0
      }
      binding.group.addView(chipDrawable)
      binding.save.isEnabled = binding.group.childCount > 0
    }
    // Viewer is the default; the two click handlers keep exactly one of the viewer and editor
    // pairs selected, and save reads only editorRole.
    binding.viewer.isSelected = true
    binding.viewerRole.isSelected = true
    binding.viewer.setOnClickListener {
      binding.viewer.isSelected = true
      binding.viewerRole.isSelected = true
      binding.editor.isSelected = false
      binding.editorRole.isSelected = false
    }
    binding.editor.setOnClickListener {
      binding.editor.isSelected = true
      binding.editorRole.isSelected = true
      binding.viewer.isSelected = false
      binding.viewerRole.isSelected = false
    }
    // Add button
    binding.save.isEnabled = false
    binding.save.setOnClickListener {
      val role = when {
        binding.editorRole.isSelected -> RoleType.EDITOR
        else -> RoleType.VIEWER
      }
      // Each selected contact becomes a pending collaborator whose id IdGenerator derives from its
      // email.
      val collaborators = selectedContacts.map {
        XCollaborator(
          id = IdGenerator.generate(it.email),
          email = it.email,
          role = role,
          name = it.name,
          status = NotificationStatusType.PENDING
        )
      }
      // Hides the keyboard before popping back, since it was forced open when the view was laid
      // out.
      val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
      events.h(CollaboratorSelectedEvent(14000, collaborators))
      findNavController().popBackStack()
    }
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Loader id 0; if a loader with this id already exists it is reused rather than restarted.
    LoaderManager.getInstance(this).initLoader(0, null, this)
  }

  override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
    val contacts = mutableListOf<XContact>()
    // A null cursor leaves contacts empty, so the field gets an adapter with no suggestions.
    data?.run {
      // On an empty cursor isAfterLast is already true, so the loop body never runs; every branch
      // below calls moveToNext, which is what ends the loop.
      moveToFirst()
      while (!isAfterLast) {
        val name = getString(getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME))
        val email = getString(getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS))
        when {
          // Rows with an empty display name, or an address that fails Patterns.EMAIL_ADDRESS, are
          // skipped.
          EmailValidator.isEmpty(name) -> moveToNext()
          !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> moveToNext()
          else -> {
            val id = getLong(getColumnIndex(ContactsContract.CommonDataKinds.Email._ID))
            val imageId = getString(getColumnIndex(ContactsContract.CommonDataKinds.Email.PHOTO_ID))
            contacts += XContact(id, name, email, imageId)
            moveToNext()
          }
        }
      }
    }
    // Each delivery installs a new adapter, so reloaded data replaces the old suggestions.
    binding.name.setAdapter(ContactAdapter(requireContext(), R.layout.collaborator_editor_fragment_contact_item, contacts))
  }

  /**
   * Nothing to release, because the adapter holds XContact objects built from the cursor, not the
   * cursor itself.
   */
  override fun onLoaderReset(loader: Loader<Cursor>) { }

  override fun onDestroyView() {
    super.onDestroyView()
  }
  // endregion

  // ******************************************************************
  // region: Private classes
  // ******************************************************************
  private inner class ContactAdapter(
    context: Context,
    resource: Int,
    contacts: List<XContact>
  ) : ArrayAdapter<XContact>(context, resource, contacts) {

    private val inflater = LayoutInflater.from(context)
    /**
     * Copy of the full list: clear() in publishResults empties the list the superclass holds, so
     * this copy is what filtering searches and what is restored.
     */
    private val contacts = ArrayList<XContact>(contacts)
    private val resultFilter = object : Filter() {
      override fun convertResultToString(resultValue: Any?): CharSequence {
        resultValue as XContact
        // Text for a chosen suggestion, in the form name <email>.
        return "${resultValue.name} <${resultValue.email}>"
      }

      override fun performFiltering(constraint: CharSequence?): FilterResults {
        return with(FilterResults()) {
          // A null constraint leaves values null and count 0, which publishResults handles by
          // showing every contact.
          if (null != constraint) {
            // Case-insensitive substring match on name or email in the default locale; for example
            // "ANN" becomes "ann" and matches the name Joanna.
            val filterPattern = constraint.toString().toLowerCase(Locale.getDefault())
            val filtered = this@ContactAdapter.contacts.filter {
              it.name.toLowerCase(Locale.getDefault()).contains(filterPattern) ||
              it.email.toLowerCase(Locale.getDefault()).contains(filterPattern)
            }
            values = filtered
            count = filtered.size
          }
          return@with this
        }
      }

      override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        // Runs on the main thread after performFiltering, rebuilding the adapter's visible list.
        clear()
        // Without any match, all contacts are shown again
        if (results != null && results.count > 0) {
          addAll(results.values as List<XContact>)
        } else {
          addAll(this@ContactAdapter.contacts)
        }
        notifyDataSetChanged()
      }
    }

    override fun getFilter(): Filter = resultFilter

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      // Binds a recycled row, otherwise inflates a new one.
      val binding = when (convertView) {
        null -> DataBindingUtil.inflate<CollaboratorEditorFragmentContactItemBinding>(inflater,
                                                                                      R.layout.collaborator_editor_fragment_contact_item,
                                                                                      null,
                                                                                      false)!!
        else -> DataBindingUtil.bind<CollaboratorEditorFragmentContactItemBinding>(convertView)!!
      }
      with(getItem(position)!!) {
        binding.name.text = this.name
        binding.email.text = this.email
      }
      return binding.root
    }
  }
  // endregion

  companion object {
    /**
     * Columns fetched by the loader; onLoadFinished looks up id, display name, photo id and
     * address by name from this set.
     */
    val CONTACT_PROJECTION = arrayOf(
      ContactsContract.CommonDataKinds.Email._ID,
      ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
      ContactsContract.CommonDataKinds.Email.PHOTO_ID,
      ContactsContract.CommonDataKinds.Email.ADDRESS,
      ContactsContract.CommonDataKinds.Email.CONTACT_ID
    )
  }
}
