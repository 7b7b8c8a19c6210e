package de.brirevik.screens.start.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import de.greenrobot.event.EventBus;
import de.brirevik.container.IContainer;
import de.brirevik.hm.R;
import de.brirevik.router.RouterEvent;

/**
 * The nearby block on the start screen: a header, a "show map" label whose click posts a "map"
 * route on the event bus, and a map layout inflated into the content area. start does nothing, and
 * the position is held only for ordering.
 */
public class NearByContainer extends ModulContainer implements IContainer {

	private int position;

	public NearByContainer(Context context) {
		super(context);
		// ModulContainer's own init is private and has already run inside super, so the views
		// exist before this init uses them.
		init();
	}

	public NearByContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NearByContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {

		setTopline(R.string.start_screen_nearby_header);
		// A non-empty label here also makes the right-hand container visible and clickable.
		setToplineRight(R.string.start_screen_nearby_button_show_map);

		toplineRightContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new RouterEvent("map"));
			}
		});

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The map layout is attached to the inherited content container, below the header.
		inflater.inflate(R.layout.customview_nearby_map, container, true);
	}

	@Override
	public void start() {
		//do nothing
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int compareTo(IContainer another) {
		// Ascending by position; for example, 4 against 1 gives 3, so this container sorts after.
		return position - another.getPosition();
	}

	@Override
	public int getPosition() {
		return position;
	}

}
