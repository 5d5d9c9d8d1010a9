/*
 * Layout keyboard whose portrait flag picks the reference size for scaling: 640 in portrait, 1136
 * in landscape. At a size of 1080 in portrait, scaleInt(206) gives round(347.625), which is 348.
 */
package at.cysaren.primkeyboard.base;

import at.cysaren.primkeyboard.KeyboardService;

public abstract class OrientedKeyboard extends LayoutKeyboard {
    private boolean portrait;

    public OrientedKeyboard(KeyboardService service, int layoutRes, boolean portrait) {
        super(service, layoutRes);
        this.portrait = portrait;
    }

    // Reference size that layout dimensions are scaled against
    @Override
    protected int getBaseSize() {
        return portrait ? 640 : 1136;
    }

    protected boolean isPortrait() {
        return portrait;
    }
}
