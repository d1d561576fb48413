package picker

import app.picker.PickerResult
import com.prilera.model.XHeading
import com.prilera.model.XList

/**
 * The list, and optionally the heading inside it, picked for the request [id].
 */
class ListHeadingPicked(id: Int, val list: XList?, val heading: XHeading?) : PickerResult(id)
