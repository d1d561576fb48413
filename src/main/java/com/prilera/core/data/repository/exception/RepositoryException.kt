package com.prilera.core.data.repository.exception

/** The server answered a repository call with an error; [message] is the server's text. */
class RepositoryException(message: String?) : Exception(message)
