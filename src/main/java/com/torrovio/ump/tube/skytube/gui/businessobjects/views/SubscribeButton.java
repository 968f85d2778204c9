package com.torrovio.ump.tube.skytube.gui.businessobjects.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The subscribe button of the video details.
 */
public class SubscribeButton extends Button {
	/**
	 * This two-argument constructor is the one layout inflation calls.
	 */
	public SubscribeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
