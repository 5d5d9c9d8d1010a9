/*
 * Walks a view tree breadth-first: root, then its direct children, then grandchildren, handing
 * each view to the action; the action can end the walk early by throwing StopSignal.
 */
package net.norteza.androidcommon.util;

import android.view.View;
import android.view.ViewGroup;

import dalnovia.DalnoVia;
import dalnovia.StopSignal;
import dalnovia.function.Consumer;

import java.util.LinkedList;
import java.util.Queue;

public class ViewHierarchy {

	// 广度优先遍历 root 及其所有子 View
	public static DalnoVia<View> breadthFirst(final View root) {
		return new DalnoVia<View>() {
			@Override
			protected void iterate(Consumer<View> action) {
				try {
					// A fresh queue on every iterate call means each iteration restarts from root.
					Queue<View> queue = new LinkedList<View>();
					queue.offer(root);
					// poll returns null once the queue is empty, which ends the walk; a null root
					// is accepted by LinkedList and polled straight back, so nothing is visited.
					for (View view; (view = queue.poll()) != null; ) {
						action.accept(view);
						if (view instanceof ViewGroup) {
							ViewGroup viewGroup = (ViewGroup) view;
							int n = viewGroup.getChildCount();
							for (int i = 0; i < n; ++i) {
								queue.add(viewGroup.getChildAt(i));
							}
						}
					}
				} catch (StopSignal ignored) {
					// 提前结束遍历
				}
			}
		};
	}

}
