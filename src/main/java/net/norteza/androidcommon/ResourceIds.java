/*
 * Holds the styled attribute array and index constants that PageIndicator reads its settings with.
 */
package net.norteza.androidcommon;

/**
 * PageIndicator 自定义属性的资源 ID
 */
public final class ResourceIds {
    public static final class Styleable {
        public static final int PageIndicator_indicatorMargin = 0;
        public static final int PageIndicator_selectedIndicator = 1;
        public static final int PageIndicator_unselectedIndicator = 2;

        /**
         * Each PageIndicator_ constant above is a position in this array.
         */
        public static final int[] PageIndicator = { 2130772168, 2130772169, 2130772170, };
    }
}
