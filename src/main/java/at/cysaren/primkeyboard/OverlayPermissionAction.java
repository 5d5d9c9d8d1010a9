package at.cysaren.primkeyboard;

/**
 * The event must be an OverlayPermissionResult. Any other type throws ClassCastException.
 */
final class OverlayPermissionAction implements rx.c.b_2 {

	private final KeyboardService service;

	private OverlayPermissionAction(KeyboardService service) {
		this.service = service;
	}

	public static rx.c.b_2 create(KeyboardService service) {
		return new OverlayPermissionAction(service);
	}

	@Override
	public void a(Object event) {
		service.onOverlayPermissionResult((OverlayPermissionResult) event);
	}
}
