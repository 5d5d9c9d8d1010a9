/*
 * Passes a ViewPager's adapter-change callbacks on to a PageIndicator, so that the indicator moves
 * its data observer to the new adapter and resyncs its count and position.
 */
package net.norteza.androidcommon.widget;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;

final class AdapterChangeForwarder implements ViewPager.OnAdapterChangeListener {

	private final PageIndicator indicator;

	private AdapterChangeForwarder(PageIndicator indicator) {
		this.indicator = indicator;
	}

	public static ViewPager.OnAdapterChangeListener forIndicator(PageIndicator indicator) {
		return new AdapterChangeForwarder(indicator);
	}

	@Override
	public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
		// Calls the indicator's package-private onAdapterChanged, which is reachable only because
		// both classes share a package.
		indicator.onAdapterChanged(viewPager, oldAdapter, newAdapter);
	}

}
