package sodu.aonika.comaowayun.util;

/***
 * Identifies the transfer type such as CLOUD, NORMAL, ENCRYPTION etc.
 *
 */
public enum TransferType {
    /**
     * These constants carry no data; each is only a tag.
     */
    NORMAL, CLOUD, ENCRYPTION, WIFI, BLUETOOTH
}
