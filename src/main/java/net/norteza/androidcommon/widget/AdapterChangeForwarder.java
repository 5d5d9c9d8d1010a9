package net.norteza.androidcommon.widget;

import android.support.v4.view.ViewPager;
import android.support.v4.view.aa;

/**
 * Relays ViewPager adapter swaps, so the indicator's observer moves to the new adapter.
 */
final class AdapterChangeForwarder implements ViewPager.e {

	private final PageIndicator indicator;

	private AdapterChangeForwarder(PageIndicator indicator) {
		this.indicator = indicator;
	}

	public static ViewPager.e forIndicator(PageIndicator indicator) {
		return new AdapterChangeForwarder(indicator);
	}

	@Override
	public void a(ViewPager viewPager, aa oldAdapter, aa newAdapter) {
		indicator.onAdapterChanged(viewPager, oldAdapter, newAdapter);
	}

}
