package com.dranoria.rakuden;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that scrolls its content up by itself while it is shown, and starts again from the
 * top at the end (the ticker of the home screen).
 */
public class AutoScrollView extends ScrollView {
	private static final int DELAY = 50;

	private final Runnable scroller = new Runnable() {
		public void run() {
			if (isShown()) {
				int end = getChildCount() == 0 ? 0 : getChildAt(0).getHeight() - getHeight();
				scrollTo(0, getScrollY() >= end ? 0 : getScrollY() + 1);
				postDelayed(this, DELAY);
			}
		}
	};

	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		removeCallbacks(scroller);
		if (isShown()) {
			postDelayed(scroller, DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scroller);
		super.onDetachedFromWindow();
	}
}
