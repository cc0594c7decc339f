/*
 * Declares a single-method callback that is handed a boolean result.
 */
package sodu.aonika.comaowayun.listener;

public interface UngzipListener {
    void unpackGZipResult(boolean result);
}
