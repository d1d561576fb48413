package app.integration

/**
 * Ids 2 and 3 of StaticProvider: library code merged into it (lifecycle internals: a new
 * view-model store and an initializer view-model factory built for one class). Nothing in the
 * program asks StaticProvider for them; kept here, out of the build, as the first commit wrote
 * them. StaticProvider keeps the program's ids.
 */
class StaticProviderLibrary(
  val `$switching-id`: Int
) : Function0<Any?> {
  public override operator fun invoke(): Any? {
    when(`$switching-id`) {
      2 -> return v0.S_2()
      3 -> {
        val builder = m1.g_2(2)
        val initializer = C0.a_2(8)
        builder.a(F0.b_2::class, initializer)
        return builder.c()
      }
      else -> return StaticProvider(`$switching-id`)()
    }
  }
}
