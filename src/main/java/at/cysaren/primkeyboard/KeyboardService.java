/*
 * Runs the input method: onCreate loads the click sounds, onCreateInputView makes an empty
 * container, and onStartInputView picks a keyboard through switchKeyboard and adds an overlay
 * window. Keyboards are built by KeyboardFactory objects and kept in a four-entry LRU cache keyed
 * by factory, so switching back reuses a keyboard that was already built. Editor changes refresh
 * the keyboard's shift state and its action-empty state. From Android M the overlay waits for a
 * permission that OverlayPermissionActivity requests and reports back.
 */
package at.cysaren.primkeyboard;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.Toast;

import at.cysaren.primkeyboard.base.BaseKeyboard;
import at.cysaren.primkeyboard.base.KeyboardFactory;
import at.cysaren.primkeyboard.layouts.DirectInputKeyboard;
import at.cysaren.primkeyboard.layouts.LetterKeyboard;
import net.norteza.androidcommon.util.StringUtils;
import net.norteza.androidcommon.util.ViewUtils;

public class KeyboardService extends rx.a.a.c_2 implements InputConnectionProvider {

	private WindowManager windowManager;
	private ViewGroup inputView;
	/**
	 * Non-null only while the overlay window is attached; onFinishInputView removes the window and
	 * clears this field.
	 */
	private FrameLayout overlayView;

	private BaseKeyboard currentKeyboard;
	/**
	 * Replaced at each onStartInputView and nulled in onFinishInputView, so getInputHandler can
	 * return null.
	 */
	private KeyHandler inputHandler;
	private SoundPool soundPool;
	private int clickNormalSoundId;
	private int clickSpecialSoundId;
	private int clickBackSoundId;
	/**
	 * Set in onCreateInputView; while it is 0, switchKeyboard skips setSize.
	 */
	private int screenWidth;

	/**
	 * Factory equality decides reuse. A keyboard that leaves the cache, whether by eviction, by
	 * evictAll or by replacement through put, is detached from its parent, closed and has its
	 * views released.
	 */
	private final LruCache<KeyboardFactory, BaseKeyboard> viewCache = new LruCache<KeyboardFactory, BaseKeyboard>(4 /* max size */) {
		@Override
		protected void entryRemoved(boolean evicted, KeyboardFactory key, BaseKeyboard oldValue, BaseKeyboard newValue) {
			ViewUtils.removeFromParent(oldValue.getView());
			oldValue.close();
			oldValue.releaseViews();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		applyWindowAnimations();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		loadSounds();
	}

	private void applyWindowAnimations() {
		Window window = getWindow().getWindow();
		if (window != null) {
			window.setWindowAnimations(R.style.Animation_Prim_InputMethod);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyWindowAnimations();
	}

	@Override
	public void onDestroy() {
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * With one stream, clicks do not stack. Lollipop and later use sonification attributes, and
	 * older versions use the DTMF stream.
	 */
	private void loadSounds() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes attrs = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
					.build();
			soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attrs).build();
		}
		else {
			soundPool = new SoundPool(1, AudioManager.STREAM_DTMF, 0);
		}
		clickNormalSoundId = soundPool.load(this, R.raw.click_normal, 1);
		clickSpecialSoundId = soundPool.load(this, R.raw.click_special, 1);
		clickBackSoundId = soundPool.load(this, R.raw.click_back, 1);
	}

	@Override
	public View onCreateInputView() {
		// Creates a new container on each call; switchKeyboard moves a cached keyboard's view out
		// of any older container.
		inputView = new FrameLayout(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		return inputView;
	}

	@Override
	public void onStartInputView(final EditorInfo editorInfo, boolean restarting) {
		super.onStartInputView(editorInfo, restarting);
		inputHandler = new DirectInputKeyboard(this);
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// A restart keeps the current keyboard type, rebuilt for the present orientation, e.g.
		// withPortrait(false) in landscape; if the new factory is equal, the same keyboard is
		// reused. Otherwise the letter keyboard opens.
		if (restarting && currentKeyboard != null) {
			switchKeyboard(currentKeyboard.getFactory().withPortrait(isPortrait));
		}
		else {
			switchKeyboard(new LetterKeyboard.Factory(isPortrait));
		}
		// From Android M, drawing over other apps needs a grant; earlier versions add the overlay
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestOverlayPermission();
		}
		else {
			addOverlayView();
		}
	}

	@Override
	public void onStartInput(EditorInfo editorInfo, boolean restarting) {
		super.onStartInput(editorInfo, restarting);
		InputConnection inputConnection = getCurrentInputConnection();
		if (inputConnection != null) {
			// The monitor flag asks the editor to keep reporting changes. They arrive in
			// onUpdateExtractedText, which updates the action key's empty state.
			ExtractedTextRequest request = new ExtractedTextRequest();
			request.token = 1;
			request.hintMaxChars = 0;
			inputConnection.getExtractedText(request, InputConnection.GET_EXTRACTED_TEXT_MONITOR);
		}
	}

	/**
	 * Empty means there is no character just before or after the cursor and no selection. E.g. in
	 * "ab" with the cursor at the end, the text before it has length 1, so the field is not empty.
	 */
	private void updateActionEmpty() {
		InputConnection inputConnection = getCurrentInputConnection();
		if (currentKeyboard == null || inputConnection == null) {
			return;
		}
		boolean isActionEmpty = StringUtils.length(inputConnection.getTextBeforeCursor(1, 0)) == 0
				&& StringUtils.length(inputConnection.getTextAfterCursor(1, 0)) == 0
				&& StringUtils.length(inputConnection.getSelectedText(0)) == 0;
		currentKeyboard.setActionEmpty(isActionEmpty);
	}

	private void refreshKeyboard() {
		if (currentKeyboard != null) {
			currentKeyboard.updateShiftState();
		}
	}

	@Override
	public void onUpdateExtractedText(int token, ExtractedText text) {
		super.onUpdateExtractedText(token, text);
		updateActionEmpty();
	}

	@Override
	public boolean onEvaluateFullscreenMode() {
		// Never fullscreen, so the editor stays visible even in landscape.
		return false;
	}

	/**
	 * Order matters: the old keyboard is hidden and closed before the new one is looked up,
	 * created or shown. Shift and the action key's empty state are refreshed last, against the new
	 * keyboard.
	 */
	public void switchKeyboard(final KeyboardFactory keyboardFactory) {
		BaseKeyboard oldKeyboard = currentKeyboard;
		// Only an equal factory keeps the current keyboard, which is then neither hidden nor
		// closed.
		BaseKeyboard newKeyboard = oldKeyboard != null && oldKeyboard.getFactory().equals(keyboardFactory) ? oldKeyboard : null;

		// The replaced view is hidden, not removed, so it stays in the container, and a cached
		// keyboard can return with just a visibility change.
		if (oldKeyboard != null && newKeyboard == null) {
			View oldView = oldKeyboard.getView();
			if (oldView != null) {
				oldView.setVisibility(View.INVISIBLE);
			}
			oldKeyboard.close();
		}

		if (newKeyboard == null) {
			// On a cache miss the factory builds the keyboard and is stored on it, because
			// restarts and onTrimMemory rebuild from getFactory. The put may evict the least
			// recently used keyboard.
			newKeyboard = viewCache.get(keyboardFactory);
			if (newKeyboard == null) {
				newKeyboard = keyboardFactory.create(this);
				newKeyboard.setFactory(keyboardFactory);
				viewCache.put(keyboardFactory, newKeyboard);
			}
		}

		currentKeyboard = newKeyboard;

		// Without a container the keyboard only becomes current; its view is attached by a later
		// switch.
		if (inputView != null) {
			View newView = newKeyboard.obtainView();
			if (screenWidth != 0) {
				newKeyboard.setSize(screenWidth);
			}
			newView.setVisibility(View.VISIBLE);
			ViewParent parent = newView.getParent();
			final boolean addView;
			// A view can have only one parent, so a view under another container, such as an older
			// input view, is detached and then added; a view already in this container stays where
			// it is.
			if (parent != inputView) {
				ViewUtils.removeFromParent(newView);
				addView = true;
			}
			else {
				addView = parent == null;
			}
			if (addView) {
				inputView.addView(newView);
			}
		}
		refreshKeyboard();
		updateActionEmpty();
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void requestOverlayPermission() {
		if (Settings.canDrawOverlays(this)) {
			addOverlayView();
		}
		else {
			// Subscribes for one result before starting the activity, so the reply cannot arrive
			// with no listener; take(1) ends the subscription after that result.
			rx.a.a.a_2.a(OverlayPermissionResult.class).take(1).subscribe(OverlayPermissionAction.create(this));

			Intent intent = new Intent(this, OverlayPermissionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);

			Toast.makeText(this, R.string.request_overdraw, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * If the permission is refused, no overlay is added and getOverlayView stays null.
	 */
	void onOverlayPermissionResult(OverlayPermissionResult result) {
		if (result.granted) {
			addOverlayView();
		}
	}

	private void addOverlayView() {
		if (overlayView == null) {
			overlayView = new FrameLayout(this);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				overlayView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}

			final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
					0, 0,
					WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
							| WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					PixelFormat.RGBA_8888);

			windowManager.addView(overlayView, lp);
		}
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		super.onFinishInputView(finishingInput);
		// The keyboard is closed on every finish, but detached and forgotten only when the whole
		// input ends; otherwise it stays current, so a restart reuses it.
		if (currentKeyboard != null) {
			currentKeyboard.close();
		}
		if (overlayView != null) {
			windowManager.removeView(overlayView);
			overlayView = null;
		}
		inputHandler = null;
		if (finishingInput && currentKeyboard != null) {
			ViewUtils.removeFromParent(currentKeyboard.getView());
			currentKeyboard = null;
		}
	}

	@Override
	public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
		super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
		refreshKeyboard();
	}

	public FrameLayout getOverlayView() {
		return overlayView;
	}

	public KeyHandler getInputHandler() {
		return inputHandler;
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Lower trim levels leave the cached keyboards untouched. Higher ones drop them all, then
		// make the keyboard on screen again from its factory.
		if (level >= TRIM_MEMORY_RUNNING_MODERATE) {
			BaseKeyboard keyboard = currentKeyboard;
			// Cleared first; otherwise switchKeyboard would find an equal factory and reuse the
			// keyboard that evictAll has just closed and released.
			currentKeyboard = null;
			viewCache.evictAll();
			if (keyboard != null) {
				switchKeyboard(keyboard.getFactory());
			}
		}
	}

	/**
	 * Any effect outside 0 to 2 throws IllegalArgumentException.
	 */
	public void playSound(int effect) {
		int soundId;
		switch (effect) {
			case 0: // normal key
				soundId = clickNormalSoundId;
				break;
			case 1: // special key
				soundId = clickSpecialSoundId;
				break;
			case 2: // backspace
				soundId = clickBackSoundId;
				break;
			default:
				throw new IllegalArgumentException();
		}
		soundPool.play(soundId, 0.7f, 0.7f, Integer.MAX_VALUE, 0, 1.0f);
	}
}
