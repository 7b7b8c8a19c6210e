package de.brirevik.data.model;

import de.brirevik.data.dao.Bookmarkable;

/**
 * A content object the user can bookmark. Its bookmark lives in the user database and is attached
 * with BookmarkDAO.initBookmark; the content database knows nothing of it.
 */
public abstract class BookmarkableDomainObject extends BaseObject implements Bookmarkable {

	private Bookmark bookmark;

	/**
	 * The type stored in Bookmark.type, e.g. "com.hdm_i.dm.dmvenue.domain.Exhibitor".
	 */
	public abstract String getBookmarkType();

	public abstract String getBookmarkLabel();

	/**
	 * The content id, which is also the bookmark's id.
	 */
	public abstract Long getId();

	@Override
	public Bookmark getBookmark() {
		return bookmark;
	}

	public void setBookmark(Bookmark bookmark) {
		this.bookmark = bookmark;
	}
}
