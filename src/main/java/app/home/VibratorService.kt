package app.home

/**
 * Gives the user haptic feedback: a short tick for a normal action and a longer buzz when an
 * action is refused.
 */
interface VibratorService {
    fun vibrate()

    fun longVibration()
}
