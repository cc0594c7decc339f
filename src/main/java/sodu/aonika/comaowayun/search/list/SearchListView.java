/*
 * Shows the files from a search as a list and acts on a tapped one. Each refresh takes the static
 * FileManager.searchResults, builds one SearchItem per file in the same order, and installs a new
 * SearchListAdapter. A tap stores the matching File in file and opens a dialog whose
 * ItemDialogListener calls back into openFile or openInFolder. openFile starts its intent through
 * listUi and ToastRunnable uses listUi as its context, so setSearchListUI must be called before
 * those paths run.
 */
package sodu.aonika.comaowayun.search.list;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import sodu.aonika.comaowayun.R;
import sodu.aonika.comaowayun.search.SearchListUI;
import sodu.aonika.comaowayun.util.FileManager;

/**
 * Lists the files handed over through FileManager.searchResults. Tapping a row offers to open the
 * file or show it in its folder.
 */
public class SearchListView extends ListView implements AdapterView.OnItemClickListener {
    private LinkedList files;
    SearchListUI listUi;
    /**
     * Created in each constructor before initialize, so it posts to the looper of the thread that
     * built the view.
     */
    private Handler handler;
    public File file;
    private ArrayList items;
    public int level = 0;
    private Context context;
    /**
     * Static, so all instances share it; refreshList scrolls each new adapter to this index.
     */
    public static int position = 0;
    TextView titleView;

    public SearchListView(Context context) {
        super(context);
        this.context = context;
        handler = new Handler();
        initialize();
    }


    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new Handler();
        initialize();
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        handler = new Handler();
        initialize();
    }

 

    /**
     * Sets up item clicks and the selector, then fills the list
     */
    public void initialize() {
    	this.setOnItemClickListener(this);
        this.setSelector(R.drawable.list_selector);
        this.setDrawSelectorOnTop(true);
        this.setFocusable(true);
        refreshList();
    }

    /**
     * Repopulate the list contents from the files handed over by FileManager
     */
    public void refreshList() {
    	items = new ArrayList();
    	FileManager fileManager=new FileManager(getResources());
    	// searchResults is taken once and then cleared. A later refresh without a new hand-over
    	// keeps the current adapter.
    	files=(LinkedList)FileManager.searchResults;
        FileManager.searchResults=null;
        if (files!= null) {
            // Each row takes the icon that FileManager picks for the file and shows the file's
            // absolute path.
            for (File file : (LinkedList<File>) files) {
            	SearchItem fileItem = new SearchItem(this,fileManager.iconResourceFor(file, getResources()),file.getAbsolutePath());
                items.add(fileItem);
            }
            
            SearchListAdapter adapter = new SearchListAdapter(this, context, items);
            this.setAdapter(adapter);
            this.setSelection(position);
        }

    }

    /**
     * Get the item at a particular index in the listview
     * 
     * @param index
     *            the index to get the item from
     * @return the SearchItem at the specified index
     */
    final SearchItem getItemAt(int index) {
        // Casts the installed adapter, so this is only valid after refreshList has set a
        // SearchListAdapter; index is a row position.
        SearchListAdapter adapter = ((SearchListAdapter) this.getAdapter());
        return (SearchItem) adapter.getItem(index);
    }




	public void onListItemClick(ListView l, View v, int position, long id)
	{
		SearchItem selectedFile=getItemAt(position);
		
		titleView.setText(selectedFile.toString());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Rows were built from files in order, so the row position indexes the same File.
			file=(File) files.get(position);
			
			showMenu(1);
	}


	private void showMenu(int i)
	{
		switch (i) {
        case 1:
        	new AlertDialog.Builder(getContext())
            .setTitle(R.string.search_action_title)
            .setItems(R.array.search_result_actions, new ItemDialogListener(this))
            .create()
            .show();
        default:
            break;
        }
	}


	final void openFile() {
        if(file.exists()){
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),
        		new FileManager(getResources()).mimeTypeOf(file.getName()));
        try {
            this.listUi.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        	showToast(R.string.search_no_app,Toast.LENGTH_LONG);
        }
        }
        else
        	showToast(R.string.search_file_not_found,Toast.LENGTH_LONG);
	    }
	
	final void openInFolder() {
        if(file.exists()){
        // Sent through the view's own context with a custom action and type string plus the
        // from-search flag set to true; if the file no longer exists, nothing happens.
        Intent i = new Intent("com.agilesoftresource.TO.FOLDER");
        i.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),"com.agilesoftresource/search");
        i.putExtra("from-search",true);
        getContext().startActivity(i);
        }
        
		
	    }
	public void setSearchListUI(SearchListUI ui) 
	{
		this.listUi=ui;
	}

	private void showToast(final int messageRes, final int duration)
	{
		  // Posting defers the toast to the handler's thread instead of showing it inside the
		  // caller's stack.
		  handler.post(new ToastRunnable(this,messageRes, duration)); 
		
	}
}
