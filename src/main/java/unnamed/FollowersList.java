/*
 * A Followers list in implicit mode that keeps a selected index and asks the owning MainCanvas to
 * open the page for that index through openPage.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.List;

/***************************************************************
*
* List of followers that remembers the selected index.
* 
***************************************************************/

public final class FollowersList extends List {
	
	private MainCanvas owner;
	/**
	 * Set only through setIndex; openSelected passes whatever value was last stored, and 0 before
	 * any call.
	 */
	private int index;
	Vector items;
	
	public FollowersList(MainCanvas m) {
		super("Followers", List.IMPLICIT);
		owner = m;
	}
	
	public final void openSelected() {
		owner.openPage(index);
	}
	
	public final void setIndex(int i) { index = i; }
	
	public final int getIndex() { return index; }

}
