/*
 * Lists an exhibitor's products as one tappable row each and is its own loader callback. init
 * leaves it hidden. onCreateLoader parses the exhibitor id from the "id" argument, and its loader
 * fetches that exhibitor's products on a background thread. onLoadFinished rebuilds all rows and
 * shows the view only when at least one product came back. A tap tracks the exhibitor and posts
 * the product's route.
 */
package de.brirevik.screens.product.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.BaseAsyncTaskLoader;
import de.greenrobot.event.EventBus;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.ProductDAO;
import de.brirevik.data.model.Product;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;

import java.util.List;

/**
 * The products of an exhibitor (loader args: "id" = the exhibitor id as a string), one row each;
 * a tap opens the product. Hidden while the exhibitor has no products.
 */
public class ProductGallery extends LinearLayout implements LoaderManager.LoaderCallbacks<List<Product>> {

    private LinearLayout productContainer;
    /**
     * Set in onCreateLoader and read at click time for tracking.
     */
    private long exhibitorId;

    public ProductGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.custom_product_gallery, this);
        productContainer = ButterKnife.findById(this, R.id.product_gallery_container);
        setVisibility(GONE);
    }

    /**
     * Sets the space below the gallery; the view must already have its layout params.
     */
    public void withBottomMargin(boolean withMargin, int margin) {
        ((MarginLayoutParams) getLayoutParams()).bottomMargin = withMargin ? margin : 0;
    }

    @Override
    public Loader<List<Product>> onCreateLoader(int id, Bundle args) {
        // Long.valueOf throws NumberFormatException when "id" is missing or not a number.
        exhibitorId = Long.valueOf(args.getString("id"));
        // A final copy is captured by the loader, so a later onCreateLoader that changes the field
        // does not change what this loader queries.
        final long exhibitor = exhibitorId;
        return new BaseAsyncTaskLoader<List<Product>>(getContext()) {
            @Override
            public List<Product> loadInBackground() {
                return ProductDAO.instance(getContext()).getProductsByExhibitor(exhibitor);
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<Product>> loader, List<Product> products) {
        // The old rows are cleared first, so repeated loads do not pile up duplicates.
        productContainer.removeAllViews();
        // No products, or a null result, keeps the gallery hidden.
        if (products == null || products.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        for (final Product product : products) {
            // Inflating with the container as parent but without attaching gives the row its
            // layout params. The row is added at the end of the loop.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_product, productContainer, false);
            ((TextView) ButterKnife.findById(item, R.id.item_headline)).setText(product.name);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracks the exhibitor the gallery last loaded, then opens the product, for
                    // example "product/42".
                    AnalyticsHelper.detailProductTrack(new TrackType("exhibitor/", exhibitorId));
                    EventBus.getDefault().post(new RouterEvent("product/" + product._id));
                }
            });
            productContainer.addView(item);
        }
        // Shown only after at least one row has been added.
        setVisibility(VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List<Product>> loader) {
    }
}
