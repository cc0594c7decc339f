/*
 * Caches the title and icon views of one inflated search-result row, looking each up by id on
 * first request and reusing it afterwards.
 */
package sodu.aonika.comaowayun.search.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sodu.aonika.comaowayun.R;

class ItemViewHolder 
{
	ImageView iconView;
	TextView titleView = null;
	
	View rootView;
	
	/**
	 * @param rootView The inflated list row
	 */
	ItemViewHolder(View rootView)
	{
	   this.rootView = rootView;
	}
	
	TextView getTitleView()
	{
	   // A null field means the lookup has not run yet, so findViewById runs at most once per
	   // holder unless it returns null.
	   if (this.titleView == null)
	   {
	      this.titleView = (TextView)rootView.findViewById(R.id.title);
	   }
	   return this.titleView;
	}
	
	ImageView getIconView()
	{
	   if (this.iconView == null)
	   {
	      this.iconView = (ImageView)rootView.findViewById(R.id.image);
	   }
	   return this.iconView;
	}
}
