package de.brirevik.ui.fastscroll;

/**
 * One section of an indexed list: its title (e.g. a letter) and the adapter position where it
 * starts.
 */
public class SectionIndex {

    public String title;
    public int position;

    public SectionIndex(String title, int position) {
        this.title = title;
        this.position = position;
    }
}
