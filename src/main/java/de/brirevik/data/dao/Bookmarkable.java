package de.brirevik.data.dao;

import de.brirevik.data.model.Bookmark;

/**
 * An object that may carry the user's bookmark.
 */
public interface Bookmarkable {

	/**
	 * The attached bookmark, null if the object is not bookmarked.
	 */
	Bookmark getBookmark();
}
