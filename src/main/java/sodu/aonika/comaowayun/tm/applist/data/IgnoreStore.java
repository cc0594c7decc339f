package sodu.aonika.comaowayun.tm.applist.data;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import sodu.aonika.comaowayun.tm.applist.AppRow;

/**
 * The ignore list (AppEntry) and the saved check marks (CheckedEntry), each serialized in its own
 * private file. A list that was never saved or cannot be read loads as an empty list.
 */
public class IgnoreStore {

	public static ArrayList loadIgnored(Context ctx) {
		return load(ctx, "IGNORE_LIST.dat");
	}

	public static ArrayList loadChecked(Context ctx) {
		return load(ctx, "CHECKED_LIST.dat");
	}

	public static void saveIgnored(ArrayList list, Context ctx) {
		// A label may be a Spanned, which cannot be serialized.
		for (int i = 0; i < list.size(); i++) {
			AppEntry entry = (AppEntry) list.get(i);
			if (entry.label != null) {
				entry.label = entry.label.toString();
			}
		}
		save(ctx, "IGNORE_LIST.dat", list);
	}

	public static void saveChecked(ArrayList list, Context ctx) {
		save(ctx, "CHECKED_LIST.dat", list);
	}

	/**
	 * For an AppEntry: the list holds an entry with its package name. For an AppRow: the list
	 * holds a checked CheckedEntry for its name; the "  CPU: ..." part of the names is left out,
	 * since it changes with every refresh.
	 */
	public static boolean contains(ArrayList list, Object item) {
		for (int i = 0; i < list.size(); i++) {
			Object entry = list.get(i);
			if (item instanceof AppEntry && entry instanceof AppEntry) {
				if (((AppEntry) entry).packageName.equals(((AppEntry) item).packageName)) {
					return true;
				}
			} else if (item instanceof AppRow && entry instanceof CheckedEntry) {
				CheckedEntry checkedEntry = (CheckedEntry) entry;
				if (checkedEntry.checked && baseName(checkedEntry.icon).equals(baseName(((AppRow) item).name))) {
					return true;
				}
			}
		}
		return false;
	}

	private static String baseName(String rowName) {
		int i = rowName.indexOf("  CPU: ");
		return i < 0 ? rowName : rowName.substring(0, i);
	}

	private static ArrayList load(Context ctx, String fileName) {
		try {
			ObjectInputStream ois = new ObjectInputStream(ctx.openFileInput(fileName));
			ArrayList list = (ArrayList) ois.readObject();
			ois.close();
			return list;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	private static void save(Context ctx, String fileName, ArrayList list) {
		try {
			FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(list);
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
