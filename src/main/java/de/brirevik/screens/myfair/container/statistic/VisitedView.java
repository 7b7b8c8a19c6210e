/*
 * Counts the active bookmarks per category, namely exhibitors, events and products, and how many
 * of each are marked visited. It writes the six numbers into three blocks. Each block reuses the
 * same child ids, so the count views are looked up inside each block instead of being injected.
 * init resolves the views and calls setTexts, and update recounts everything from the DAO on each
 * call.
 */
package de.brirevik.screens.myfair.container.statistic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.brirevik.data.dao.BookmarkDAO;
import de.brirevik.data.model.Bookmark;
import de.brirevik.hm.R;

import java.util.List;

public class VisitedView extends LinearLayout {

    @InjectView(R.id.item_header_headline)
    TextView sectionHeader;
    @InjectView(R.id.exhibitor)
    TextView exhibitor;
    @InjectView(R.id.event)
    TextView event;
    @InjectView(R.id.product)
    TextView product;

    /**
     * These six fields are not injected because the same visited_count and bookmarked_count ids
     * repeat in every block; init assigns them by searching within each block.
     */
    TextView exhibitorsVisited;
    TextView exhibitorsBookmarked;

    TextView eventsVisited;
    TextView eventsBookmarked;

    TextView productsVisited;
    TextView productsBookmarked;

    public VisitedView(Context context) {
        super(context);
        init();
    }

    public VisitedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisitedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // Inflating with this as the root attaches the layout and returns this, so rootView is the
        // view itself.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.customview_visited, this);
        ButterKnife.inject(this, this);

        // Searching inside exhibitor_block first scopes the shared ids to that block; a plain
        // lookup on rootView would return whichever match comes first.
        exhibitorsVisited = ((TextView) rootView.findViewById(R.id.exhibitor_block).findViewById(R.id.visited_count));
        exhibitorsBookmarked = ((TextView) rootView.findViewById(R.id.exhibitor_block).findViewById(R.id.bookmarked_count));

        eventsVisited = ((TextView) rootView.findViewById(R.id.event_block).findViewById(R.id.visited_count));
        eventsBookmarked = ((TextView) rootView.findViewById(R.id.event_block).findViewById(R.id.bookmarked_count));

        productsVisited = ((TextView) rootView.findViewById(R.id.product_block).findViewById(R.id.visited_count));
        productsBookmarked = ((TextView) rootView.findViewById(R.id.product_block).findViewById(R.id.bookmarked_count));

        setTexts();
    }

    public void update() {
        setTexts();
    }

    /**
     * The counters start at zero on every call, so repeated updates replace the earlier totals
     * instead of adding to them.
     */
    protected void setTexts() {
        sectionHeader.setText(getResources().getString(R.string.myvenue_evaluation_section_visits));

        exhibitor.setText(getResources().getString(R.string.myvenue_evaluation_header_exhibitor));
        event.setText(getResources().getString(R.string.myvenue_evaluation_header_event));
        product.setText(getResources().getString(R.string.myvenue_evaluation_header_product));

        int exhibitorsVisitedCount = 0;
        int exhibitorsBookmarkedCount = 0;

        int eventsVisitedCount = 0;
        int eventsBookmarkedCount = 0;

        int productsVisitedCount = 0;
        int productsBookmarkedCount = 0;

        List<Bookmark> presentBookmarks = BookmarkDAO.instance(getContext()).getBookmarksActive();

        // bookmark type numbers: 0 exhibitor, 1 product, 4 event
        for (Bookmark bookmark : presentBookmarks) {
            // Types other than 0, 1 and 4 fall through to default and are not counted. A visited
            // count only ever includes bookmarked items. For example, two exhibitor bookmarks, one
            // of them visited, plus one visited event give exhibitors 1 of 2, events 1 of 1 and
            // products 0 of 0.
            switch (Bookmark.getTypeAsNumber(bookmark.type)) {
                case 0:
                    ++exhibitorsBookmarkedCount;
                    if (bookmark.visited) ++exhibitorsVisitedCount;
                    break;
                case 4:
                    ++eventsBookmarkedCount;
                    if (bookmark.visited) ++eventsVisitedCount;
                    break;
                case 1:
                    ++productsBookmarkedCount;
                    if (bookmark.visited) ++productsVisitedCount;
                    break;
                default:
                    break;
            }
        }

        // An empty bookmark list leaves every count at zero, so all six views show "0".
        exhibitorsVisited.setText("" + exhibitorsVisitedCount);
        exhibitorsBookmarked.setText("" + exhibitorsBookmarkedCount);

        eventsVisited.setText("" + eventsVisitedCount);
        eventsBookmarked.setText("" + eventsBookmarkedCount);

        productsVisited.setText("" + productsVisitedCount);
        productsBookmarked.setText("" + productsBookmarkedCount);

    }

}
