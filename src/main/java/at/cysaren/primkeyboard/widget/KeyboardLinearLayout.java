/*
 * LinearLayout that passes a keyboard presenter down to its PresenterHost children and sizes
 * children from scale specs. Children built through generateLayoutParams get KeyboardLayoutParams,
 * which carry left, top and right margin specs and width and height specs. updatePadding applies
 * this layout's own padding through a PaddingHelper and rescales each child's margins and sizes
 * with presenter.scaleInt. It requests layout only for children that changed, then calls
 * updatePadding on PresenterHost children.
 */
package at.cysaren.primkeyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import at.cysaren.primkeyboard.base.BaseKeyboard;
import at.cysaren.primkeyboard.res.Styleable;

public class KeyboardLinearLayout extends LinearLayout implements PresenterHost {

    /**
     * updatePadding calls scaleInt on this, so it must be set before updatePadding runs.
     */
    private BaseKeyboard presenter;
    private PaddingHelper styleHelper;

    public KeyboardLinearLayout(Context context) {
        super(context);

        initHelper(context, null, 0);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHelper(context, attrs, 0);
    }

    private void initHelper(Context c, AttributeSet attrs, int defStyleAttr) {
        styleHelper = new PaddingHelper(this, this, c, attrs, defStyleAttr);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Wraps the given params as KeyboardLayoutParams; spec fields are copied only when the
        // source already is one.
        return new KeyboardLayoutParams(p);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new KeyboardLayoutParams(getContext(), attrs);
    }

    @Override
    public void setPresenter(BaseKeyboard presenter) {
        this.presenter = presenter;

        // update children
        final int childCount = getChildCount();
        // Only direct children are visited; a nested KeyboardLinearLayout passes the presenter on
        // to its own children.
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child instanceof PresenterHost) {
                ((PresenterHost) child).setPresenter(presenter);
            }
        }
    }

    @Override
    public BaseKeyboard getPresenter() {
        return presenter;
    }

    @Override
    public void updatePadding() {
        styleHelper.applyPadding();

        // scale spacing
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);

            // The cast relies on children holding KeyboardLayoutParams. A child with null params
            // skips scaling but still gets updatePadding below.
            KeyboardLayoutParams lp = (KeyboardLayoutParams) child.getLayoutParams();
            if (lp != null) {
                boolean doLayout = false;

                // Each value is written, and the child marked for layout, only when it differs.
                // Example: if scaleInt(leftSpec) returns 8 and leftMargin is 6, leftMargin becomes
                // 8 and the child requests layout once after all checks.
                int margin = presenter.scaleInt(lp.leftSpec);
                if (lp.leftMargin != margin) {
                    lp.leftMargin = margin;
                    doLayout = true;
                }

                margin = presenter.scaleInt(lp.topSpec);
                if (lp.topMargin != margin) {
                    lp.topMargin = margin;
                    doLayout = true;
                }

                margin = presenter.scaleInt(lp.rightSpec);
                if (lp.rightMargin != margin) {
                    lp.rightMargin = margin;
                    doLayout = true;
                }

                // A spec of 0 leaves the width as it was, whereas the margins above are rescaled
                // even when their spec is 0. The bottom margin is not scaled here.
                if (lp.widthSpec != 0) {
                    int size = presenter.scaleInt(lp.widthSpec);
                    if (lp.width != size) {
                        lp.width = size;
                        doLayout = true;
                    }
                }

                if (lp.heightSpec != 0) {
                    int size = presenter.scaleInt(lp.heightSpec);
                    if (lp.height != size) {
                        lp.height = size;
                        doLayout = true;
                    }
                }

                if (doLayout) {
                    child.requestLayout();
                }
            }

            if (child instanceof PresenterHost) {
                ((PresenterHost) child).updatePadding();
            }
        }
    }

    /**
     * Specs are raw integers from the attributes, 0 when an attribute is missing, and they become
     * pixel values only through presenter.scaleInt.
     */
    public static class KeyboardLayoutParams extends LinearLayout.LayoutParams {
        private int leftSpec;
        private int topSpec;
        private int rightSpec;
        private int widthSpec;
        private int heightSpec;

        KeyboardLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            TypedArray a = c.obtainStyledAttributes(attrs, Styleable.KeyboardElement_LayoutParams);

            this.leftSpec = a.getInt(0, 0);
            this.topSpec = a.getInt(1, 0);
            this.rightSpec = a.getInt(2, 0);
            this.widthSpec = a.getInt(3, 0);
            this.heightSpec = a.getInt(4, 0);

            a.recycle();
        }

        KeyboardLayoutParams(ViewGroup.LayoutParams params) {
            super(params);

            if (params instanceof KeyboardLayoutParams) {
                KeyboardLayoutParams kParams = (KeyboardLayoutParams) params;

                this.leftSpec = kParams.leftSpec;
                this.topSpec = kParams.topSpec;
                this.rightSpec = kParams.rightSpec;
                this.widthSpec = kParams.widthSpec;
                this.heightSpec = kParams.heightSpec;
            }
        }
    }
}
