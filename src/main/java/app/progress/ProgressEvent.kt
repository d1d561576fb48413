package app.progress

import android.os.Bundle

/**
 * Two codes and their extras, as ModelCreator kind 25 reads them from a parcel.
 */
class ProgressEvent(val first: Int, val second: Int, val extras: Bundle?)
