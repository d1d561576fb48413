package grouppicker

import app.picker.PickerResult
import com.prilera.model.XGroup

/**
 * The group picked for the request [id]; null means no group.
 */
class GroupSelectedEvent(id: Int, val group: XGroup?) : PickerResult(id)
