package de.brirevik.data.model.staticcontent;

import java.util.List;

/**
 * A static content page. Its HTML is the file "&lt;id&gt;.html" at baseUrl; a page may list sub
 * pages, which share its baseUrl.
 */
public class Page {

	public String id;
	public Title title;
	public List<Page> pages;
	public String baseUrl;

	public static class Title {
		public String text;
	}
}
