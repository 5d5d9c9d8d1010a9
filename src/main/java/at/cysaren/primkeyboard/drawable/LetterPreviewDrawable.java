/*
 * Draws a key preview balloon stretched to its bounds. The bitmap is scaled to the height of the
 * bounds and split at an offset column: the left part is drawn at the left edge, the right part at
 * the right edge, and the offset column is repeated to fill the width between them. Alignment 0, 1
 * or 2 picks the centred, left-edge or right-edge resource and its split point. Scaled bitmaps are
 * shared by all instances through a static cache keyed by alignment and height.
 */
package at.cysaren.primkeyboard.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import at.cysaren.primkeyboard.R;
import at.cysaren.primkeyboard.base.BaseKeyboard;

public class LetterPreviewDrawable extends Drawable {

	private static LruCache<CacheKey, Bitmap> cache = new LruCache<CacheKey, Bitmap>(3);

	/**
	 * Reused probe key for lookups. loadBitmap copies it before put, because a stored key that
	 * changed later would no longer match its hash.
	 */
	private final CacheKey cacheKey = new CacheKey();

	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	private Bitmap bitmap;
	private BaseKeyboard keyboard;
	private int alignment;

	public LetterPreviewDrawable(BaseKeyboard keyboard, int alignment) {
		this.keyboard = keyboard;
		this.alignment = alignment;
		this.cacheKey.style = alignment;
	}

	private Bitmap loadBitmap(int height) {
		// Fast path: returns this instance's last bitmap when the height is unchanged.
		if (bitmap != null && bitmap.getHeight() == height) {
			return bitmap;
		}
		cacheKey.size = height;
		Bitmap bitmap = cache.get(cacheKey);
		if (bitmap == null) {
			int resId;
			switch (alignment) {
				case 0:
					resId = R.drawable.letter_preview;
					break;
				case 1:
					resId = R.drawable.letter_preview_left_edge;
					break;
				case 2:
					resId = R.drawable.letter_preview_right_edge;
					break;
				default:
					throw new IllegalArgumentException();
			}
			Bitmap original = BitmapFactory.decodeResource(keyboard.getContext().getResources(), resId);
			int originalHeight = original.getHeight();
			if (originalHeight != height) {
				// Keeps the aspect ratio: a 100 by 60 source at height 90 becomes round(100 * 90 /
				// 60) = 150 wide. The unscaled source is then recycled.
				bitmap = Bitmap.createScaledBitmap(original, Math.round((float) original.getWidth() * height / originalHeight), height, true);
				original.recycle();
			}
			else {
				bitmap = original;
			}
			cache.put(new CacheKey(cacheKey), bitmap);
		}
		this.bitmap = bitmap;
		return bitmap;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public void draw(Canvas canvas) {
		// E.g. bounds 200 wide, a bitmap 150 wide and a centred offset of 75: columns 0 to 75 go
		// to 0 to 75, column 75 is copied 50 times over 75 to 125, and columns 75 to 150 go to 125
		// to 200. When the bounds are narrower than the bitmap, the fill is skipped and the two
		// parts overlap.
		Rect bounds = getBounds();
		Bitmap bitmap = loadBitmap(bounds.height());
		int offset = computeOffset(bitmap);
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		srcRect.set(0, 0, offset, bitmapHeight);
		dstRect.set(bounds.left, bounds.top, bounds.left + offset, bounds.bottom);
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);
		int extraWidth = bounds.width() - bitmapWidth;
		if (extraWidth > 0) {
			srcRect.left = offset;
			srcRect.right = offset + 1;
			dstRect.left = bounds.left + offset;
			dstRect.right = dstRect.left + 1;
			for (int i = 0; i < extraWidth; i++) {
				canvas.drawBitmap(bitmap, srcRect, dstRect, null);
				dstRect.offset(1, 0);
			}
		}
		srcRect.set(offset, 0, bitmapWidth, bitmapHeight);
		dstRect.set(bounds.right - srcRect.width(), bounds.top, bounds.right, bounds.bottom);
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);
	}

	/**
	 * Split column: half the width when centred, and keyboard.scaleInt(31) from the left or right
	 * edge for the two edge styles.
	 */
	private int computeOffset(Bitmap bitmap) {
		final int offset;
		switch (alignment) {
			case 0:
				offset = bitmap.getWidth() / 2;
				break;
			case 1:
				offset = keyboard.scaleInt(31);
				break;
			case 2:
				offset = bitmap.getWidth() - keyboard.scaleInt(31);
				break;
			default:
				throw new IllegalArgumentException();
		}
		return offset;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	private static class CacheKey {

		int style;
		public int size;

		CacheKey() {
		}

		CacheKey(CacheKey other) {
			style = other.style;
			size = other.size;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof CacheKey)) {
				return false;
			}
			CacheKey cacheKey = (CacheKey) o;
			return style == cacheKey.style && size == cacheKey.size;
		}

		@Override
		public int hashCode() {
			// E.g. style 1 and size 90 give 121.
			return style * 31 + size;
		}
	}
}
