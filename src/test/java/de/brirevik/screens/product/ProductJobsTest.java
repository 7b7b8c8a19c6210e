/*
 * Drives the product job through the app's routes. An exhibitor without products hides its
 * gallery, a product tapped in another exhibitor's gallery opens its detail, and that detail links
 * back to its exhibitor.
 */
package de.brirevik.screens.product;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.brirevik.AppJobsSupport;
import de.brirevik.AppTestSupport;
import de.brirevik.hm.R;
import de.brirevik.screens.exhibitor.ExhibitorDetailFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: the exhibitor's products in its detail, and the product detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-w360dp-h640dp-xhdpi")
public class ProductJobsTest extends AppJobsSupport {

    @Test
    public void galleryShowsTheExhibitorsProductsAndOpensOne() throws Exception {
        launch();
        route("exhibitor/1006");
        // Exhibitor 1006 has no products in the test data, so the whole gallery layout is GONE
        // rather than shown empty.
        assertEquals(View.GONE, activity.findViewById(R.id.product_gallery_layout).getVisibility());

        route("exhibitor/1003");
        AppTestSupport.tap(activity, "Greifarm G2");
        assertTrue(shown() instanceof ProductDetailFragment);
        // The detail receives the product's id as a string argument, not as a number.
        assertEquals("4003", shown().getArguments().getString("id"));
        assertNotNull(AppTestSupport.find(activity, "Acme Robotics"));
        assertNotNull(AppTestSupport.find(activity, "Halle 1, B20"));

        // The link back must carry the owning exhibitor's id, the same one that was routed to
        // before the product was opened.
        AppTestSupport.tap(activity, "Zum Aussteller");
        assertTrue(shown() instanceof ExhibitorDetailFragment);
        assertEquals("1003", shown().getArguments().getString("id"));
    }
}
