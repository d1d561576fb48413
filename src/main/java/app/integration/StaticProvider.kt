/*
 * Returns a value chosen by the id set at construction. The values are integration state holders,
 * true, Unit, reflective handles on hidden SQLite session methods, a FirebaseAuth instance set to
 * the device locale, parsed colors, and kotlinx serializers for model types and string lists. Ids
 * 2 and 3 have no branch of their own, so they return the StatusType serializer, as does any id
 * above 28.
 */
package app.integration

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import app.result.IdleResult
import com.google.firebase.auth.FirebaseAuth
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import com.prilera.model.UpdateAction
import com.prilera.model.type.AlarmType
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.MembershipRepeatType
import com.prilera.model.type.MembershipType
import com.prilera.model.type.RepeatType
import com.prilera.model.type.StatusType
import android.graphics.Color
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.serializer
import java.lang.reflect.Method
import java.util.Locale

class StaticProvider(
  val `$switching-id`: Int
) : Function0<Any?> {
  public override operator fun invoke(): Any? {
    var method: Method? = null
    when(`$switching-id`) {
      0 -> return IntegrationState()
      1 -> return MutableStateFlow(IdleResult())
      4 -> return true
      5 -> return Unit
      6 -> {
        // Hidden API lookup; stays null where it is unavailable.
        try {
          val declaredMethod: Method = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
          // This makes the method callable whatever its access level. An exception here is caught
          // too, and the result stays null.
          declaredMethod.isAccessible = true
          method = declaredMethod
        } catch (t: Throwable) {
        }
        return method
      }
      7 -> {
        // Hidden API lookup on the thread session type; stays null where it is unavailable.
        try {
          // This branch reuses branch 6 to reach the session class, so a null there makes this
          // branch return null as well.
          val threadSessionMethod: Method? = StaticProvider(6)() as Method?
          if (threadSessionMethod != null) {
            val returnType: Class<*>? = threadSessionMethod.returnType
            if (returnType != null) {
              val intType = Int::class.javaPrimitiveType
              // The lookup needs the exact overload taking int, a transaction listener, int and a
              // cancellation signal. A missing overload throws, and the exception is swallowed
              // below.
              method = returnType.getDeclaredMethod("beginTransaction", intType,
                  SQLiteTransactionListener::class.java, intType, CancellationSignal::class.java)
            }
          }
        } catch (t: Throwable) {
        }
        return method
      }
      8 -> {
        val instance: FirebaseAuth = FirebaseAuth.getInstance()
        // Locale.toString gives forms such as en_US. Auth messages sent by Firebase then follow
        // the device locale.
        instance.setLanguageCode(Locale.getDefault().toString())
        return instance
      }
      // parseColor returns a packed ARGB Int, which is boxed here because invoke returns Any?.
      9 -> return Color.parseColor("#2196F3")
      10 -> return Color.parseColor("#616161")
      11 -> return Color.parseColor("#757575")
      12 -> return serializer<ViewType>()
      13 -> return serializer<ViewAsType>()
      14 -> return serializer<ViewAsType>()
      15 -> return serializer<SortByType>()
      16 -> return serializer<UpdateAction>()
      17 -> return serializer<AlarmType>()
      18 -> return serializer<FlexibleTimeType>()
      19 -> return serializer<StatusType>()
      20 -> return serializer<ViewAsType>()
      21 -> return serializer<SortByType>()
      // The reified call builds a serializer for List<String> from its element type.
      22 -> return serializer<List<String>>()
      23 -> return serializer<List<String>>()
      24 -> return serializer<StatusType>()
      25 -> return serializer<MembershipType>()
      26 -> return serializer<MembershipRepeatType>()
      27 -> return serializer<RepeatType>()
      28 -> return serializer<SortByType>()
      else -> return serializer<StatusType>()
    }
  }
}
