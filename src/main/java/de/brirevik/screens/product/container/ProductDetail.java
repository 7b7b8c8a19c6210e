/*
 * A detail view that is its own loader callback. init places the title block at child index 0 and
 * a hidden exhibitor link at index 1. onCreateLoader parses the product id from the arguments, and
 * its loader reads the product and then the product's exhibitor on a background thread.
 * onLoadFinished fills the views only when a product was found, and shows the exhibitor part only
 * when the exhibitor exists.
 */
package de.brirevik.screens.product.container;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.BaseAsyncTaskLoader;
import de.BookmarkHelper;
import de.brirevik.BaseDetail;
import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.data.dao.ExhibitorDAO;
import de.brirevik.data.dao.ProductDAO;
import de.brirevik.data.model.Exhibitor;
import de.brirevik.data.model.Product;
import de.brirevik.hm.R;
import de.brirevik.ui.HtmlTextView;
import de.brirevik.ui.SingleLinkView;
import de.brirevik.util.StringUtils;

/**
 * A product: its name with the bookmark star, its text, its exhibitor and place, and the link to
 * the exhibitor.
 */
public class ProductDetail extends BaseDetail implements LoaderManager.LoaderCallbacks<Pair<Product, Exhibitor>> {

    private TextView name;
    private TextView exhibitorName;
    private HtmlTextView place;
    private TextView text;
    private TextView bookmarkIcon;
    private SingleLinkView exhibitorLink;

    public ProductDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();

        // The title block is inflated without a parent, because addChildView inserts it at
        // position 0.
        View detailTitle = inflate(getContext(), R.layout.custom_product_detail_layout, null);
        addChildView(detailTitle, 0);
        name = ButterKnife.findById(detailTitle, R.id.product_detail_name);
        exhibitorName = ButterKnife.findById(detailTitle, R.id.product_detail_exhibitor);
        place = ButterKnife.findById(detailTitle, R.id.product_detail_place);
        text = ButterKnife.findById(detailTitle, R.id.product_detail_text);
        bookmarkIcon = ButterKnife.findById(detailTitle, R.id.product_detail_bookmark_icon);

        exhibitorLink = new SingleLinkView(getContext());
        // The link stays hidden until a loaded exhibitor gives it a target.
        exhibitorLink.setVisibility(GONE);
        addChildView(exhibitorLink, 1);
    }

    @Override
    public Loader<Pair<Product, Exhibitor>> onCreateLoader(int id, Bundle args) {
        // The id arrives as a string from the route.
        final long productId = Long.valueOf(args.getString("id"));
        // productId is final and captured by the loader, so the loader keeps the id it was created
        // with.
        return new BaseAsyncTaskLoader<Pair<Product, Exhibitor>>(getContext()) {
            @Override
            public Pair<Product, Exhibitor> loadInBackground() {
                Product product = ProductDAO.instance(getContext()).getProduct(productId);
                // An unknown product gives a null result, and onLoadFinished then leaves the views
                // unchanged.
                if (product == null) {
                    return null;
                }
                // The exhibitor can be null when it is not found. setProductDetail handles that
                // case.
                return new Pair<Product, Exhibitor>(product, ExhibitorDAO.instance(getContext()).getExhibitor(product.exhibitorID));
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Pair<Product, Exhibitor>> loader, Pair<Product, Exhibitor> data) {
        if (data != null) {
            setProductDetail(data.first, data.second);
        }
    }

    @Override
    public void onLoaderReset(Loader<Pair<Product, Exhibitor>> loader) {
    }

    private void setProductDetail(Product product, Exhibitor exhibitor) {
        // The track type set here is reused as the base of the exhibitor link's track type below.
        setTrackType(new TrackType("product/", product._id));
        name.setText(StringUtils.formatString(product.name));
        text.setText(StringUtils.formatString(product.description));
        // The text view is hidden when the description is empty.
        text.setVisibility(StringUtils.isEmpty(product.description) ? GONE : VISIBLE);
        BookmarkHelper.setBookmarkIcon(3, bookmarkIcon, product, false, getContext());

        if (exhibitor != null) {
            exhibitorName.setText(StringUtils.formatString(exhibitor.shortName));
            place.setHtml(exhibitor.areaName, exhibitor.poiName);
            exhibitorLink.setLinkText(R.string.product_detail_exhibitor_link);
            // The link points to the exhibitor's detail route, built from the exhibitor's _id.
            exhibitorLink.setLink(StringUtils.expand("exhibitor/^1", String.valueOf(exhibitor._id)));
            exhibitorLink.setTrackType(new TrackType(getTrackType(), AnalyticsHelper.COMPANY_PROFILE));
            exhibitorLink.setVisibility(VISIBLE);
        } else {
            // Hides the link again when a load finds no exhibitor, including on a reload after an
            // earlier one did.
            exhibitorLink.setVisibility(GONE);
        }
    }
}
