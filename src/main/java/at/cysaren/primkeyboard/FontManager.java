/*
 * Keeps one shared instance that loads the asset font fonts/r.otf on the first getTypeface call
 * and returns that same Typeface on every later call.
 */
package at.cysaren.primkeyboard;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

	private static FontManager instance;

	public static FontManager getInstance(Context context) {
		if (instance == null) {
			instance = new FontManager(context);
		}
		return instance;
	}

	private Context appContext;
	private Typeface typeface;

	private FontManager(Context context) {
		// Holds the application context, so the static instance does not keep the caller's
		// activity alive.
		this.appContext = context.getApplicationContext();
	}

	public Typeface getTypeface() {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/r.otf");
		}
		return typeface;
	}
}
