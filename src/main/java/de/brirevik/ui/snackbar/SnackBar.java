/*
 * Shows a short message in a bottom sheet that closes itself after a timeout, in three layouts:
 * multi-line centered, single-line left-aligned, and two separate lines left-aligned. Each
 * four-argument method inflates its layout, paints the root with the given color resource, fills
 * the text views, shows the view through a BottomSheet and posts a delayed dismiss on a Handler.
 * The shorter overloads only fill in the default timeout and color before delegating.
 */
package de.brirevik.ui.snackbar;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hdm_i.android.bottomsheet.lib.BottomSheet;

import de.brirevik.hm.R;

public class SnackBar
{

	/**
	 * Color resource used when a caller passes none; it is a resource id, not a color value, and
	 * is resolved through the context on each call.
	 */
	private static final int		defaultColorResId				= R.color.asbestos_98;
	/**
	 * Default display time, in milliseconds.
	 */
	private static final long		defaultTimeOut					= 1500;

	/**
	 * The Handler is created without a Looper argument, so this must be called on a thread that
	 * has a Looper, normally the main thread; the dismiss also runs on that thread after
	 * timeOut_ms.
	 */
	public static void showMultiLineSnack(String text, Context context, long timeOut_ms, int bgColorResId)
	{
		LinearLayout actionFeedbackView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.customview_action_feedback_multi_line_centered, null);
		actionFeedbackView.setBackgroundColor(context.getResources().getColor(bgColorResId));
		TextView textView = (TextView) actionFeedbackView.findViewById(R.id.action_feedback_text);
		textView.setText(text);

		final BottomSheet bottomSheet = new BottomSheet.Builder(context).show(actionFeedbackView, false);

		// The sheet is captured as final so the delayed runnable dismisses this exact sheet;
		// nothing here cancels the runnable, so it still runs if the sheet was closed earlier.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{

				bottomSheet.dismiss();
			}
		}, timeOut_ms);

	}

	public static void showMultiLineSnack(String text, Context context)
	{
		showMultiLineSnack(text, context, defaultTimeOut, defaultColorResId);
	}

	/**
	 * Mind the overload choice: an int literal such as 3000 matches the int overload below exactly
	 * and is taken as a color resource id, so pass timeouts as long, e.g. 3000L.
	 */
	public static void showMultiLineSnack(String text, Context context, long timeOut_ms)
	{
		showMultiLineSnack(text, context, timeOut_ms, defaultColorResId);
	}

	/**
	 * Chosen for any int third argument; the value goes to getColor as a resource id.
	 */
	public static void showMultiLineSnack(String text, Context context, int bgColorResId)
	{
		showMultiLineSnack(text, context, defaultTimeOut, bgColorResId);
	}

	public static void showSingleLineSnack(String text, Context context, long timeOut_ms, int bgColorResId)
	{
		LinearLayout actionFeedbackView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.customview_action_feedback_single_line_left_aligned, null);
		actionFeedbackView.setBackgroundColor(context.getResources().getColor(bgColorResId));
		TextView textView = (TextView) actionFeedbackView.findViewById(R.id.action_feedback_text);
		textView.setText(text);

		final BottomSheet bottomSheet = new BottomSheet.Builder(context).show(actionFeedbackView, false);

		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{

				bottomSheet.dismiss();
			}
		}, timeOut_ms);

	}

	public static void showSingleLineSnack(String text, Context context)
	{
		showSingleLineSnack(text, context, defaultTimeOut, defaultColorResId);
	}

	public static void showSingleLineSnack(String text, Context context, long timeOut_ms)
	{
		showSingleLineSnack(text, context, timeOut_ms, defaultColorResId);
	}

	public static void showSingleLineSnack(String text, Context context, int bgColorResId)
	{
		showSingleLineSnack(text, context, defaultTimeOut, bgColorResId);
	}

	public static void show2LineSnack(String textLine1, String textLine2, Context context, long timeOut_ms, int bgColorResId)
	{
		LinearLayout actionFeedbackView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.customview_action_feedback_2_lines_left_aligned, null);
		actionFeedbackView.setBackgroundColor(context.getResources().getColor(bgColorResId));
		TextView textView1 = (TextView) actionFeedbackView.findViewById(R.id.action_feedback_text_line_1);
		textView1.setText(textLine1);
		TextView textView2 = (TextView) actionFeedbackView.findViewById(R.id.action_feedback_text_line_2);
		textView2.setText(textLine2);

		final BottomSheet bottomSheet = new BottomSheet.Builder(context).show(actionFeedbackView, false);

		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{

				bottomSheet.dismiss();
			}
		}, timeOut_ms);

	}

	public static void show2LineSnack(String textLine1, String textLine2, Context context)
	{
		show2LineSnack(textLine1, textLine2, context, defaultTimeOut, defaultColorResId);
	}

	/**
	 * As in the other families, an int timeout like 2000 resolves to the color overload below; use
	 * 2000L.
	 */
	public static void show2LineSnack(String textLine1, String textLine2, Context context, long timeOut_ms)
	{
		show2LineSnack(textLine1, textLine2, context, timeOut_ms, defaultColorResId);
	}

	public static void show2LineSnack(String textLine1, String textLine2, Context context, int colorResId)
	{
		show2LineSnack(textLine1, textLine2, context, defaultTimeOut, colorResId);
	}
}
