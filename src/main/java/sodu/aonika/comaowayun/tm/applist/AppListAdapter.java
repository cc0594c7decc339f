/*
 * Binds each AppRow of the owning AppsTaskListView to a recycled task_row view. The first use of a
 * view inflates it, stores a RowHolder in its tag and attaches the click and check listeners once.
 * Later uses only rebind the text, check state and icon. Row data is read through
 * listView.getRowModel, not from the adapter's own list.
 */
package sodu.aonika.comaowayun.tm.applist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;

import sodu.aonika.comaowayun.R;

class AppListAdapter extends ArrayAdapter
  {
	final AppsTaskListView listView;
	Context context;
    
    AppListAdapter(AppsTaskListView paramAppsTaskListView, Context paramContext, ArrayList paramArrayList)
    {
      super(paramContext, R.layout.task_row, paramArrayList);
      this.listView = paramAppsTaskListView;
      this.context = paramContext;
    }
    
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      RowHolder localRowHolder = null;
      CheckBox localCheckBox;
      ImageView localImageView;
      // Listeners are attached only in this branch, when a view is new; a recycled view keeps the
      // listeners it already has, so the only per-row value they can see is the checkbox tag set
      // below.
      if (paramView == null)
      {
    	LayoutInflater inflater = LayoutInflater.from(context);
        paramView = inflater.inflate(R.layout.task_row, null);
        localRowHolder = new RowHolder(paramView);
        paramView.setTag(localRowHolder);
        localCheckBox = localRowHolder.checkBox();
        paramView.setOnClickListener(new RowClickListener(this, localCheckBox));
        localImageView = localRowHolder.iconView();
        localCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, localCheckBox));
      }
      else
      {
        localRowHolder = (RowHolder)paramView.getTag();
        localCheckBox = localRowHolder.checkBox();
        localImageView = localRowHolder.iconView();
      }
      AppRow localAppRow = this.listView.getRowModel(paramInt);
      localRowHolder.titleView().setText(localAppRow.toString());
      localRowHolder.subtitleView().setText(localAppRow.type);
      // The position tag is written before setChecked, since setChecked may fire the
      // checked-change listener attached above, and that listener was given this checkbox rather
      // than a position.
      localCheckBox.setTag(Integer.valueOf(paramInt));
      localCheckBox.setChecked(localAppRow.checked);
      localCheckBox.setWidth(10);
      localCheckBox.setHeight(10);
      localImageView.setImageDrawable(localAppRow.icon);
      return paramView;
    }
  }
