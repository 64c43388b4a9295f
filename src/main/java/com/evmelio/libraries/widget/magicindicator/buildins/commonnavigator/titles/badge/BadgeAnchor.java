package com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * Edges of a title's text that a badge is placed against.
 */
public enum BadgeAnchor {
    /**
     * Edges of the inner title's text, or of its bounds if it cannot measure its text.
     */
    CONTENT_LEFT,
    CONTENT_TOP,
    CONTENT_RIGHT,
    CONTENT_BOTTOM
}
