/*
 * Tests DeepLinkMatcher.match on routes built from a URL template alone. A match returns a map
 * from placeholder names, and from query parameter names, to decoded values; a mismatch returns
 * null.
 */
package de.brirevik.router;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkMatcherTest {

	@Test
	public void placeholdersTakeTheirSegmentsWithOrWithoutSchemeAndTheQueryComesWithThem() {
		Route route = route("exhibitor/{id}");
		assertEquals(Collections.singletonMap("id", "12"), match(route, "exhibitor/12"));
		// The scheme and host part is ignored, and %20 is decoded to a space.
		assertEquals(Collections.singletonMap("id", "a b"), match(route, "fairguide://exhibitor/a%20b"));
		// A placeholder name ending in * takes the rest of the path including slashes, as 0511/76
		// 4 shows.
		assertEquals(Collections.singletonMap("tel_no", "0511/76 4"), match(route("tel/{tel_no*}"), "tel/0511/76 4"));
		Map<String, String> expected = new HashMap<>();
		expected.put("filter", "filter_exhibitor");
		expected.put("id", "7");
		// Query parameters join the placeholder values in the same map.
		assertEquals(expected, match(route("filter/{id}"), "filter/7?filter=filter_exhibitor"));
	}

	@Test
	public void aLinkOfOtherTextLengthOrParameterFormDoesNotMatch() {
		Route route = route("exhibitor/{id}");
		assertNull(match(route, "exhibitors/12"));
		assertNull(match(route, "exhibitor/12/contact"));
		assertNull(match(route, "exhibitor"));
		// The starred placeholder still needs at least one segment after the fixed part.
		assertNull(match(route("tel/{tel_no*}"), "tel"));
		RouteParameter number = new RouteParameter();
		number.name = "id";
		number.pattern = "\\d+";
		// A RouteParameter with a regex constrains the placeholder of that name, so abc fails the
		// digits pattern while the same route without the parameter matched any segment.
		route.routeParameters = Collections.singletonList(number);
		assertNull(match(route, "exhibitor/abc"));
	}

	private static Route route(String url) {
		Route route = new Route();
		route.url = url;
		return route;
	}

	private static Map<String, String> match(Route route, String link) {
		return DeepLinkMatcher.match(route, Uri.parse(link));
	}
}
