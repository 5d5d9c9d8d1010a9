/*
 * Carries whether drawing over other apps was allowed after the settings screen.
 */
package at.cysaren.primkeyboard;

public class OverlayPermissionResult {

	public final boolean granted;

	public OverlayPermissionResult(boolean granted) {
		this.granted = granted;
	}
}
