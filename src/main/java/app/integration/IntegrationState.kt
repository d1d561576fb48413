package app.integration

/** The state of linking a sign-in provider to the signed-in account; starts with nothing linked. */
class IntegrationState
