/*
 * Declares a single-method callback that is handed an int result code.
 */
package sodu.aonika.comaowayun.listener;

public interface LzmaListener {
    void lzmaActionResult(int result);
}
