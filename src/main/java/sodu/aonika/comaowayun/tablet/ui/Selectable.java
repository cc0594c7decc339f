/*
 * Empty marker interface that declares no methods or constants.
 */
package sodu.aonika.comaowayun.tablet.ui;

public interface Selectable {
}
