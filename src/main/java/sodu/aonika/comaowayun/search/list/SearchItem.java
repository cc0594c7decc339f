/*
 * One search-result row: the file's absolute path and the drawable id of its icon, with toString
 * yielding the path shown as the title.
 */
package sodu.aonika.comaowayun.search.list;

class SearchItem
{
	String path="";
	int iconRes;
	final SearchListView listView;
SearchItem(final SearchListView listView,
   int iconRes,
   String path
   
) {
   this.listView= listView;
   this.path=path;
   this.iconRes =iconRes;
}

	public String toString() {
	    return this.path;
	}

}
