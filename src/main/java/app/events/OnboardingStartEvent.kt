package app.events

/**
 * Posted on the event bus when the user starts onboarding from the onboarding dialog, which then
 * closes.
 */
class OnboardingStartEvent
