/*
 * Builds the places list and keeps folder bookmarks in the private app file FOLDER_BOOKMARKS.dat
 * as one serialized ArrayList of PlaceItem. loadPlacesAdapter fills a fresh PlacesAdapter with the
 * storage entries and opens an empty bookmark group at index 1. It then merges the saved bookmarks
 * and an optional extra item and rewrites the file with what it added. saveBookmarks overwrites
 * the file with a given list, and both group names are re-read from resources on each load.
 */
package sodu.aonika.comaowayun.tablet.ui.placeslist;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import sodu.aonika.comaowayun.R;

public class BookmarkStore {
	private static   String storageGroup;
	public static  String bookmarkGroup;
	
	@SuppressWarnings("unchecked")
	public static PlacesAdapter loadPlacesAdapter(Context ctx, PlaceItem itemToSwitchGroup) {
		ArrayList newBookmarks = new ArrayList();
		storageGroup = ctx.getResources().getString(R.string.place_storage);
		bookmarkGroup = ctx.getResources().getString(R.string.place_favourite_folders);
		PlacesAdapter adapter = new PlacesAdapter(ctx, new ArrayList(), new ArrayList());
		adapter.addItem(new PlaceItem(storageGroup, 0, ctx.getResources().getString(R.string.place_sdcard), "/./sdcard", 1));
        // Only the first of the two external mount points that exists is listed, and both use the
        // same label.
        if (new File("/mnt/external1").exists()) {
            adapter.addItem(new PlaceItem(storageGroup, 0, "EXTERNAL", "/mnt/external1", 2));
        }
        else if (new File("/mnt/extSdCard").exists()){
        	adapter.addItem(new PlaceItem(storageGroup, 0, "EXTERNAL", "/mnt/extSdCard", 2));
        }
		adapter.addItem(new PlaceItem(storageGroup, 0, ctx.getResources().getString(R.string.place_download), "/./sdcard/download", 2));
		adapter.addItem(new PlaceItem(storageGroup, 0, ctx.getResources().getString(R.string.place_camera), "/./sdcard/DCIM", 2));
		adapter.addItem(new PlaceItem(storageGroup, 0, ctx.getResources().getString(R.string.place_music), "/./sdcard/music", 2));
		adapter.addItem(new PlaceItem(storageGroup, 0, ctx.getResources().getString(R.string.place_movies), "/./sdcard/movies", 2));
		adapter.addItem(new PlaceItem(storageGroup, 0, ctx.getResources().getString(R.string.place_app_backup), "/./sdcard/app_backup", 2));
		
		// Its path is the word dropbox rather than a filesystem path, and its type is -1, unlike
		// the 1 and 2 of the storage rows.
		adapter.addItem(new PlaceItem(storageGroup, 0, "DROPBOX", "dropbox", -1));
		// Adding and then removing an item creates the bookmark group as group 1 with no children.
		// That gives groups [storage, recent] and children [[...], []], so getSecondGroup works.
		adapter.addItem(new PlaceItem(bookmarkGroup, 1, "", "", 0));
		adapter.removeItem(new PlaceItem(bookmarkGroup, 1, "", "", 0));
		
		try {
			// A missing file, as before the first save, lands in the empty FileNotFoundException
			// handler and still reaches the finally block.
			FileInputStream fis = ctx.openFileInput("FOLDER_BOOKMARKS.dat");
			ObjectInputStream ois = new ObjectInputStream(fis);
			while (true) {
				ArrayList savedBookmarks = (ArrayList) ois.readObject();
				if (savedBookmarks == null) {
					break;
				}
				for (int i = 0; i < savedBookmarks.size(); i++) {
					// only keep bookmarks that are not listed yet
					if (adapter.addItem((PlaceItem) savedBookmarks.get(i))) {
						// A saved bookmark equal to a listed item (same label, path, group and
						// type) is left out of newBookmarks, so it is missing from the rewritten
						// file.
						newBookmarks.add(savedBookmarks.get(i));
					}
				}
				fis.close();
				ois.close();
				// The file holds one list, and its streams are closed now.
				break;
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Runs after a successful read and after any read error alike, so the extra item is
			// added and written even when loading failed.
			if(itemToSwitchGroup != null) {
				newBookmarks.add(itemToSwitchGroup);
				adapter.addItem(itemToSwitchGroup);
			}
			if(newBookmarks.size() > 0) {
				try {
					// MODE_PRIVATE replaces the file, so it then holds only newBookmarks; for
					// example, two saved bookmarks, one of them equal to a listed item, plus an
					// extra item leave two entries.
					FileOutputStream fos = ctx.openFileOutput("FOLDER_BOOKMARKS.dat", Context.MODE_PRIVATE);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(newBookmarks);
					fos.close();
					oos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return adapter;
	}
	
	public static void saveBookmarks(Context context, ArrayList bookmarks) {
		try {
			FileOutputStream fos = context.openFileOutput("FOLDER_BOOKMARKS.dat", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(bookmarks);
			fos.close();
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
