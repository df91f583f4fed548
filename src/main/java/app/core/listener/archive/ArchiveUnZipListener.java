/*
 * Declares no methods, so it serves only as a type.
 */
package app.core.listener.archive;

public interface ArchiveUnZipListener {
}
