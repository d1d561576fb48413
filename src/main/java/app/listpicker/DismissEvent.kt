package app.listpicker

import app.picker.PickerEvent
import com.prilera.model.XHeading
import com.prilera.model.XList

/**
 * Posted when a list (and maybe a heading) was picked for the request [xId]; the picker dialog of
 * that request closes.
 */
class DismissEvent(val xId: Int, val list: XList?, val heading: XHeading?) : PickerEvent(xId)
