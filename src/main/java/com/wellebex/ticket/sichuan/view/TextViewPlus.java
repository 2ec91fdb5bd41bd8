package com.wellebex.ticket.sichuan.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.wellebex.ticket.sichuan.utils.ConfigUtils;

/**
 * TextView that applies the font configured under "fonts_path".
 * 
 */
public class TextViewPlus extends TextView {

	
	// Constants
	private static final String TAG = "TextView";

	/**
	 * Constructor used when creating the view from code.
	 * 
	 * @param context
	 *            The Context the view is running in.
	 */
	public TextViewPlus(final Context context) {
		super(context);
		setFont(context);
	}

	/**
	 * Constructor used when inflating the view from XML.
	 * 
	 * @param context
	 *            The Context the view is running in.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public TextViewPlus(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	/**
	 * Constructor used when inflating the view from XML with a default style.
	 * 
	 * @param context
	 *            The Context the view is running in.
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            The default style to apply to this view.
	 */
	public TextViewPlus(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		setFont(context);
	}

	/**
	 * Set the font of the {@code TextView}.
	 * 
	 * @param context
	 *            The context used for the creation of the Asset Path.
	 */
	private void setFont(final Context context) {
		Typeface tf = null;
		try {
			// The path comes from the "fonts_path" config value, and every instance creates its
			// own Typeface from assets.
			tf = Typeface.createFromAsset(context.getAssets(), ConfigUtils.getConfigValue("fonts_path"));
		} catch (Exception e) {
			// The failure is only logged, so construction always completes. tf stays null in that
			// case and is still passed to setTypeface.
			Log.e(TAG, "Could not get typeface: " + e.getMessage());
		}

		setTypeface(tf);

	}

}
