/*
 * A vertical-block widget that inflates a fixed layout into itself: a header text, a right-hand
 * label in its own container that is hidden until given text, and a content area. Subclasses fill
 * the content area and set the header through the methods here. The right-hand container is shown
 * only for non-empty text.
 */
package de.brirevik.screens.start.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.brirevik.hm.R;
import de.brirevik.util.StringUtils;

public class ModulContainer extends LinearLayout {

	@InjectView(R.id.topline)
	TextView topline;

	@InjectView(R.id.topline_right)
	TextView toplineRight;

	@InjectView(R.id.topline_right_container)
	protected LinearLayout toplineRightContainer;

	@InjectView(R.id.content_container)
	protected LinearLayout container;

	/**
	 * Kept for subclasses, which use it to inflate into the content area.
	 */
	protected Context context;

	public ModulContainer(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ModulContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ModulContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Attaching to this view makes the layout's views its children; the injection right after
		// needs them to be present.
		View view = inflater.inflate(R.layout.customview_modul_container, this, true);
		ButterKnife.inject(this, view);

		// Hidden until setToplineRight is given non-empty text.
		toplineRightContainer.setVisibility(View.GONE);
	}

	public void setTopline(int stringResourceId) {
		topline.setText(stringResourceId);
	}

	public void setTopline(String text) {
		topline.setText(text);
	}

	public void setTopline(int stringResourceId, int dimen, int color) {
		topline.setText(stringResourceId);
		// dimen is passed as a text size in scaled pixels, not a dimension resource id, and color
		// is a colour value, not a resource id.
		topline.setTextSize(dimen);
		topline.setTextColor(color);
	}

	public void setTopline(String text, int dimen, int color) {
		topline.setText(text);
		topline.setTextSize(dimen);
		topline.setTextColor(color);
	}

	public void setToplineRight(int stringResourceId) {
		// The resource is resolved to a string so the same empty check as the String overload can
		// decide whether the container is shown.
		String text = getContext().getString(stringResourceId);
		if (!StringUtils.isEmpty(text)) {
			toplineRightContainer.setVisibility(View.VISIBLE);
			toplineRight.setText(text);
		} else {
			toplineRightContainer.setVisibility(View.GONE);
		}
	}

	public void setToplineRight(String text) {
		if (!StringUtils.isEmpty(text)) {
			toplineRightContainer.setVisibility(View.VISIBLE);
			toplineRight.setText(text);
		} else {
			toplineRightContainer.setVisibility(View.GONE);
		}
	}

	public void removeContent() {
		container.removeAllViews();
	}

	public void setContent(View v) {
		// A null view leaves the current content in place rather than clearing it.
		if (v != null) {
			container.removeAllViews();
			container.addView(v);
		}
	}

	public void addContent(View v) {
		if (v != null) {
			container.addView(v);
		}
	}
}
