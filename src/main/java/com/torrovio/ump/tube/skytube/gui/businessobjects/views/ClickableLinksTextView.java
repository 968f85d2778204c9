/*
 * Sets the text, marks the web addresses in it as link spans, and gives the view a
 * LinkMovementMethod so taps on those spans open them.
 */
package com.torrovio.ump.tube.skytube.gui.businessobjects.views;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose web addresses can be tapped.
 */
public class ClickableLinksTextView extends TextView {
	public ClickableLinksTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextAndLinkify(String text) {
		setText(text);
		// Linkify works on the text already set, so it must follow setText; a later setText drops
		// the links.
		Linkify.addLinks(this, Linkify.WEB_URLS);
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
