/*
 * Hands screens the injected UserMembershipDao and its membershipFlow, which is fetched from it
 * only on the first access of items.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.sync.UserMembershipDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class NoteViewModel @Inject constructor(val repository: UserMembershipDao) :
    ViewModel() {
    val items by lazy { repository.membershipFlow }
}
