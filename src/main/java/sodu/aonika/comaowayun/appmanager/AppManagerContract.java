/*
 * Marker interface with no members, implemented by both app manager activities.
 */
package sodu.aonika.comaowayun.appmanager;

public interface AppManagerContract {
}
