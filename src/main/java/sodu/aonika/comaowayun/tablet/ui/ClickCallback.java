/*
 * Callback receiving the x and y coordinates of a click.
 */
package sodu.aonika.comaowayun.tablet.ui;

public interface ClickCallback 
{
	public void onPositionClicked(final int x,final int y);
}
