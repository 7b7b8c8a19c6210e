package de.brirevik.screens.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.brirevik.AppTestSupport;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;
import de.brirevik.screens.exhibitor.ExhibitorDetailFragment;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: the exhibitor's products in its detail, and the product detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-w360dp-h640dp-xhdpi")
public class ProductJobsTest {

    private FragmentActivity activity;


    @Test
    public void galleryShowsTheExhibitorsProductsAndOpensOne() throws Exception {
        activity = AppTestSupport.launch();
        route("exhibitor/1006");
        assertEquals(View.GONE, activity.findViewById(R.id.product_gallery_layout).getVisibility());

        route("exhibitor/1003");
        AppTestSupport.tap(activity, "Greifarm G2");
        assertTrue(shown() instanceof ProductDetailFragment);
        assertEquals("4003", shown().getArguments().getString("id"));
        assertNotNull(AppTestSupport.find(activity, "Acme Robotics"));
        assertNotNull(AppTestSupport.find(activity, "Halle 1, B20"));

        AppTestSupport.tap(activity, "Zum Aussteller");
        assertTrue(shown() instanceof ExhibitorDetailFragment);
        assertEquals("1003", shown().getArguments().getString("id"));
    }

    private void route(String url) throws InterruptedException {
        EventBus.getDefault().post(new RouterEvent(url));
        AppTestSupport.settle(1500);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
