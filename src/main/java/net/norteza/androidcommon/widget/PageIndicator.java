/*
 * Draws a horizontal row of indicator drawables, one per page, with the selected drawable for the
 * current page and the unselected one for the rest, centered in the view. Drawables and spacing
 * come from styled attributes at construction. setupWithViewPager links the view to a ViewPager:
 * page selections set the current page, adapter swaps arrive through AdapterChangeForwarder, and a
 * single DataSetObserver on the adapter pulls the page count from the adapter and the current item
 * from the pager.
 */
package net.norteza.androidcommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import net.norteza.androidcommon.ResourceIds;

public class PageIndicator extends View {

	private Drawable selectedIndicator;
	private Drawable unselectedIndicator;
	private int indicatorMargin;

	private int pageCount = 1;
	/**
	 * Starting below every valid index means no dot is drawn selected until a page is set, and the
	 * first setCurrentPage call always passes its inequality check.
	 */
	private int currentPage = Integer.MIN_VALUE;

	private ViewPager viewPager;
	/**
	 * The adapter the data observer is currently registered on, or null.
	 */
	PagerAdapter adapter;

	public PageIndicator(Context context) {
		super(context);
		readAttributes(context, null);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// Both drawables are later used without null checks in onDraw and getDefaultHeight, so the
		// attributes must supply them.
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PageIndicator);
		indicatorMargin = a.getDimensionPixelSize(ResourceIds.Styleable.PageIndicator_indicatorMargin, 0);
		selectedIndicator = a.getDrawable(ResourceIds.Styleable.PageIndicator_selectedIndicator);
		unselectedIndicator = a.getDrawable(ResourceIds.Styleable.PageIndicator_unselectedIndicator);
		a.recycle();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// An explicit margin of 0 counts as unset too and is replaced.
		if (indicatorMargin == 0) {
			//indicatorMargin默认值为9dp
			indicatorMargin = Math.round(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 9, dm));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example: 3 pages, unselected width 10, selected width 14, margin 9, current page 1 gives
		// 10+14+10+2*9 = 52; with a view width of 100 the first dot starts at (100-52)/2 = 24.
		int x = 0;
		for (int i = 0; i < pageCount; i++) {
			//计算所有指示点及其间距的总宽度
			x += currentPage == i ? selectedIndicator.getIntrinsicWidth()
					: unselectedIndicator.getIntrinsicWidth();
			if (i != 0) {
				x += indicatorMargin;
			}
		}
		x = (getWidth() - x) / 2;
		// Despite its name this is the full view height; halving the leftover below centers each
		// dot vertically.
		int centerY = getHeight();

		for (int i = 0; i < pageCount; i++) {
			Drawable indicator = currentPage == i ? selectedIndicator : unselectedIndicator;
			int height = indicator.getIntrinsicHeight();
			int y = (centerY - height) / 2;
			int nextX = x + indicator.getIntrinsicWidth();
			indicator.setBounds(x, y, nextX, y + height);
			indicator.draw(canvas);
			// Advances past this dot plus one margin, which matches the width summed in the first
			// loop.
			x = nextX + indicatorMargin;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST becomes an exact height of min(max, default), e.g. max 50 with default 20 gives
		// exactly 20; UNSPECIFIED uses the default; EXACTLY passes through unchanged.
		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.AT_MOST:
			int max = MeasureSpec.getSize(heightMeasureSpec);
			int defaultHeight = getDefaultHeight();
			if (max <= defaultHeight) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
			} else {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultHeight, MeasureSpec.EXACTLY);
			}
			break;
		case MeasureSpec.UNSPECIFIED:
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(getDefaultHeight(),
					MeasureSpec.EXACTLY);
			break;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The taller of the two drawables, so whichever one is drawn fits.
	 */
	private int getDefaultHeight() {
		return Math.max(
				selectedIndicator.getIntrinsicHeight(),
				unselectedIndicator.getIntrinsicHeight());
	}

	public void setPageCount(int pageCount) {
		// At least one dot is always kept, even for an empty adapter.
		pageCount = Math.max(1, pageCount);
		if (this.pageCount != pageCount) {
			this.pageCount = pageCount;
			// When the count shrinks, the current page moves to the new last page.
			if (currentPage >= pageCount) {
				//移动到最后一个位置
				setCurrentPage(pageCount - 1);
			}
			invalidate();
		}
	}

	public void setCurrentPage(int page) {
		if (currentPage != page) {
			// Clamps into 0..pageCount-1, e.g. page 7 with 5 pages gives 4 and -3 gives 0; the
			// equality check compares against the unclamped request.
			currentPage = Math.max(0, Math.min(page, pageCount - 1));
			invalidate();
		}
	}

	public void setupWithViewPager(ViewPager viewPager) {
		// No earlier adapter is passed as old, so only the pager's current adapter, possibly null,
		// gets the observer.
		swapAdapter(null, viewPager.getAdapter());
		viewPager.addOnAdapterChangeListener(AdapterChangeForwarder.forIndicator(this));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setCurrentPage(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The pager is stored before the resync so the observer can read its current item.
		this.viewPager = viewPager;
		dataSetObserver.onChanged();
	}

	final void onAdapterChanged(ViewPager viewPager,
			PagerAdapter oldAdapter, PagerAdapter newAdapter) {
		swapAdapter(oldAdapter, newAdapter);
		// After the swap, the count and position are pulled again from the new adapter and the
		// pager.
		dataSetObserver.onChanged();
	}

	/**
	 * 从旧适配器注销数据观察者，并注册到新适配器
	 * @param oldAdapter
	 * @param newAdapter
	 */
	void swapAdapter(PagerAdapter oldAdapter, PagerAdapter newAdapter) {
		if (oldAdapter != null) {
			oldAdapter.unregisterDataSetObserver(dataSetObserver);
		}
		if (newAdapter != null) {
			newAdapter.registerDataSetObserver(dataSetObserver);
		}
		// Assigned after registration so the observer's next read uses the new adapter.
		adapter = newAdapter;
	}

	/**
	 * One observer instance for the view's lifetime, so the instance unregistered from an old
	 * adapter is the same one that was registered.
	 */
	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			//根据adapter更新页面总数，根据viewPager更新当前页面序号
			if (adapter != null) {
				// setPageCount clamps a zero count up to one dot.
				setPageCount(adapter.getCount());
			}
			if (viewPager != null) {
				setCurrentPage(viewPager.getCurrentItem());
			}
		}
	};
}
