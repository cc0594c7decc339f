/*
 * Marker interface with no methods; instances are kept by AppsTaskListView.registerAppLoadListner
 * and removed by unregisterAppLoadListener.
 */
package sodu.aonika.comaowayun.tm.applist;

public abstract interface AppLoadListener
{
  
}
