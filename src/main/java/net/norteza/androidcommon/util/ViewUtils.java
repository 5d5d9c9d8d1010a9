/*
 * Static helpers for view trees: they detach a view from its parent, hold back a background until
 * the view's first layout, and hit-test a group for the deepest visible view at a point. None of
 * them keeps state between calls, and findChildAt reuses the caller's Rect for every hit test as
 * it recurses.
 */
package net.norteza.androidcommon.util;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ViewUtils {

	/**
	 * Does nothing for a null view or one without a parent.
	 */
	public static void removeFromParent(View view) {
		ViewParent parent = view == null ? null : view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}

	/**
	 * The background is taken down now and set to the drawable at the view's next layout, so it is
	 * first drawn at the laid-out size.
	 */
	public static void setOnLayoutListener(View view, final Drawable background) {
		view.setBackground(null);
		view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The listener removes itself first so it runs once only, even if setting the
				// background triggers another layout.
				v.removeOnLayoutChangeListener(this);
				v.setBackground(background);
			}
		});
	}

	/**
	 * The deepest visible view under x, y, given in the group's coordinates; null where the group
	 * has no child there. hitRect is scratch space.
	 */
	public static View findChildAt(ViewGroup group, int x, int y, Rect hitRect) {
		// Children are tried last to first, because later children draw on top and so win where
		// children overlap.
		for (int i = group.getChildCount() - 1; i >= 0; --i) {
			View child = group.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			child.getHitRect(hitRect);
			if (hitRect.contains(x, y)) {
				if (child instanceof ViewGroup) {
					// The point is moved into the child's coordinates: a child at left 10, top 20
					// receives the point 15, 25 as 5, 5. hitRect can be reused here because this
					// level does not read it again.
					View inner = findChildAt((ViewGroup) child, x - child.getLeft(), y - child.getTop(), hitRect);
					// A group with no visible child under the point is itself the hit.
					return inner != null ? inner : child;
				}
				return child;
			}
		}
		return null;
	}
}
