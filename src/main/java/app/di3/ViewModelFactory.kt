package app.di3

import G8.a_2
import v0.U_2
import v0.W_2
import x0.e_2

class ViewModelFactory(
  val creators: Map<Class<out U_2>, a_2<U_2>>
) : W_2 {
  override fun <T : U_2> a(modelClass: Class<T>): T {
    var creator: a_2<U_2>? = creators[modelClass]
    if (creator == null) {
      // Fall back to the first registered class that is a subtype of the requested one.
      for ((key, value) in creators) {
        // When several subtypes are registered, the map's iteration order decides which one wins.
        if (modelClass.isAssignableFrom(key)) {
          creator = value
          break
        }
      }
    }
    if (creator == null) {
      throw IllegalArgumentException("unknown model class $modelClass")
    }
    try {
      return creator.get() as T
    } catch (e: Exception) {
      throw RuntimeException(e)
    }
  }

  /**
   * extras are ignored, and creation goes through the same lookup as a.
   */
  override fun <T : U_2> c(modelClass: Class<T>, extras: e_2): T = a(modelClass)
}
