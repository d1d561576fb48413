/*
 * Final implementation of ProviderSource that adds no members of its own.
 */
package app.inject;

import app.source.ProviderSource;

public final class NoopProvider implements ProviderSource {
}
