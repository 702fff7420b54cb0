/*
 * Detects whether the soft keyboard is showing by comparing the root view's height with the
 * window's visible frame on each global layout, and calls a listener only when that state changes.
 * Watchers live in a static map keyed by listener. watch replaces any earlier watcher for the same
 * listener, and unwatch detaches it and drops it.
 */
package net.cymero.wordcowpro.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
	public interface VisibilityListener {
		void onVisibilityChanged(boolean isVisible);
	}
	private View contentView;
	private Boolean lastVisible = null;
	private VisibilityListener listener;
	private float density;
	
	/**
	 * These are strong references, so a watcher and its Activity's view stay reachable until
	 * unwatch is called for its listener.
	 */
	private static HashMap<VisibilityListener, SoftKeyboardWatcher> watchers = new HashMap<VisibilityListener, SoftKeyboardWatcher>();
	
	@SuppressWarnings("deprecation")
	private SoftKeyboardWatcher(final Activity activity, VisibilityListener listener) {
		this.listener = listener;
		try {
			ViewGroup group = (ViewGroup)activity.findViewById(android.R.id.content);
			if (group != null) {
				contentView = group.getChildAt(0);
				if (contentView != null) {
					contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
				}
			}
			density = activity.getResources().getDisplayMetrics().density;
		} catch(Exception e) {}
	}
	public static void watch(Activity activity, VisibilityListener listener) {
		unwatch(listener);
		watchers.put(listener, new SoftKeyboardWatcher(activity, listener));
	}
	public static void unwatch(VisibilityListener listener) {
		if (watchers.containsKey(listener)) {
			watchers.get(listener).detach();
			watchers.remove(listener);
		}
	}
	
	private void detach() {
		listener = null;
		if (contentView != null) {
			contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	} 
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		if (contentView != null) {
			contentView.getWindowVisibleDisplayFrame(r);
			int heightDiff = contentView.getRootView().getHeight() - (r.bottom - r.top);
			float dp = (float)heightDiff / density;
			// Example: root height 2000 px and visible frame 1200 px at density 2.0 give 800 px,
			// or 400 dp, which is above 200, so the keyboard counts as visible.
			boolean isVisible = dp > 200;
			
			// lastVisible starts as null so the first layout always reports; detach nulls the
			// listener so later callbacks are ignored.
			if (listener != null && (lastVisible == null || (isVisible != lastVisible))) {
				lastVisible = isVisible;
				listener.onVisibilityChanged(isVisible);
			}
		}
	}
}
