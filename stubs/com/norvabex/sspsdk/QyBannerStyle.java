/*
 * Stand-in for the iqy SDK's banner styles. AdBannerView switches on ordinal(), so the order is
 * the order of its cases: 0 image only (its default case), 1 title inside the image, 2 title and
 * button under the image, 3 icon and title over the image, 4 small image beside title and button,
 * 5 card with a large button.
 */
package com.norvabex.sspsdk;

public enum QyBannerStyle {
    QYBANNER_IMAGE("6.4:1"),
    QYBANNER_TITLEIN("16:9"),
    QYBANNER_TITLEOUT("16:9"),
    QYBANNER_ICON("16:9"),
    QYBANNER_SMALL("6.4:1"),
    QYBANNER_CARD("16:9");

    private final String imageRatio;

    QyBannerStyle(String imageRatio) {
        this.imageRatio = imageRatio;
    }

    /** Width:height of the ad's image, as ConstraintLayout's dimensionRatio. */
    public String getImageRadio() {
        return imageRatio;
    }
}
