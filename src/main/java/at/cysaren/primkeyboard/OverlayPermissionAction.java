/*
 * Adapts the untyped Action1 callback to KeyboardService.onOverlayPermissionResult by casting each
 * event, so any event of another type fails with ClassCastException.
 */
package at.cysaren.primkeyboard;

import rx.functions.Action1;

final class OverlayPermissionAction implements Action1 {

	private final KeyboardService service;

	private OverlayPermissionAction(KeyboardService service) {
		this.service = service;
	}

	public static Action1 create(KeyboardService service) {
		return new OverlayPermissionAction(service);
	}

	@Override
	public void call(Object event) {
		service.onOverlayPermissionResult((OverlayPermissionResult) event);
	}
}
