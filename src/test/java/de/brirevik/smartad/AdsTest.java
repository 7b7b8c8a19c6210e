/*
 * Robolectric tests that subclass the ad views to record each ad request as
 * site/page/format/master/target. They check the ids and targeting each view sends, that an empty
 * answer calls no listener method and hides the banner, and that a loaded ad sizes the banner. The
 * shared asked list collects every request. attach puts a banner into a live activity and pumps
 * the main looper until its first request has been answered with no ad.
 */
package de.brirevik.smartad;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.smartadserver.android.library.model.SASAdElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.brirevik.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each entry is one request, in the slash-separated form built by the overriding subclasses
     * below.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    /** The interstitial asks with the interstitial ids and the app's language; no ad is not a load. */
    @Test
    public void interstitialAsksWithItsIds() {
        AdInterstitialView interstitial = new AdInterstitialView(context) {
            @Override
            public void displayAndPrefetchAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
                // The request is recorded and then passed on, so the real request still runs and
                // its answer still reaches the listener.
                asked.add(siteId + "/" + pageId + "/" + formatId + "/" + master + "/" + target);
                super.displayAndPrefetchAd(siteId, pageId, formatId, master, target, handler);
            }
        };
        final List<String> told = new ArrayList<>();
        interstitial.setListener(new AdInterstitialView.AdInterstitialViewListener() {
            public void didCloseInterstitial() {
                told.add("close");
            }

            public void didLoadInterstitial() {
                told.add("load");
            }
        });
        interstitial.loadAd();
        // One request, with master true and only the language as target. told stays empty because
        // an empty answer calls neither load nor close.
        assertEquals("[1/interstitial/2/true/lang=de]", asked.toString());
        assertEquals("[]", told.toString());
    }

    /** The attached banner asks with the banner ids, language and keyword, and hides without an ad. */
    @Test
    public void bannerAsksWithItsIdsAndHidesWithoutAd() throws Exception {
        AdBannerView banner = new AdBannerView(context) {
            @Override
            public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
                asked.add(siteId + "/" + pageId + "/" + formatId + "/" + master + "/" + target);
                super.loadAd(siteId, pageId, formatId, master, target, handler);
            }
        };
        // attach already triggers the first request through the banner's timer, with keyword=none
        // because no keyword has been set yet.
        RelativeLayout parent = attach(banner);
        assertEquals("[1/banner/1/true/lang=de;keyword=none]", asked.toString());
        banner.loadBannerAd("robot");
        // The keyword replaces none in the target. It is at index 1 because index 0 is the request
        // made during attach.
        assertEquals("1/banner/1/true/lang=de;keyword=robot", asked.get(1));
        parent.removeView(banner);
    }

    /** A loaded ad is shown at the measured width with the ad's aspect ratio, at the bottom. */
    @Test
    public void bannerTakesTheAdsAspectRatio() throws Exception {
        AdBannerView banner = new AdBannerView(context);
        RelativeLayout parent = attach(banner);
        // The width is exactly 640 px and the height is unconstrained, so the banner's width is
        // known before the ad arrives.
        banner.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The handler is fed a 320 x 50 ad directly, so no real answer is needed.
        banner.bannerResponseHandler.adLoadingCompleted(new SASAdElement() {
            @Override
            public int getPortraitWidth() {
                return 320;
            }

            @Override
            public int getPortraitHeight() {
                return 50;
            }
        });
        // The layout change is posted to the main looper, and idling runs it before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(640, params.width);
        // The height keeps the ad's ratio: 640 * 50 / 320 = 100.
        assertEquals(100, params.height);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        parent.removeView(banner);
    }

    /** Attaches the banner, whose timer asks for an ad at once, and waits for the "no ad" answer. */
    private static RelativeLayout attach(AdBannerView banner) throws InterruptedException {
        RelativeLayout parent = new RelativeLayout(banner.getContext());
        // The parent becomes the content of a set-up activity, so adding the banner attaches it to
        // a window and starts its timer.
        AppTestSupport.open(Activity.class, null).setup().get().setContentView(parent);
        parent.addView(banner);
        // Polls up to 200 rounds of 10 ms, about 2 s in all. Each round idles the main looper so
        // that posted callbacks run, and polling stops once the banner is GONE.
        for (int i = 0; i < 200 && banner.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if no empty answer arrived within the polling time.
        assertEquals(View.GONE, banner.getVisibility());
        return parent;
    }
}
