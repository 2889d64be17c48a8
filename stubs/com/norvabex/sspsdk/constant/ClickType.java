/* Stand-in for the iqy SDK's click types: code and "cla" sent in tracking, and how each is tracked. */
package com.norvabex.sspsdk.constant;

public enum ClickType {
    GRAPHIC(1, true),
    BUTTON(2, true),
    DIRECT_ACTION_BTN(3, true),
    SHAKE(4, true),
    CLOSE(5, false),
    NEGATIVE(6, false);

    private final int code;
    private final boolean track;

    ClickType(int code, boolean track) {
        this.code = code;
        this.track = track;
    }

    public int getCode() {
        return code;
    }

    public String getCla() {
        return String.valueOf(code);
    }

    /** Clicks on the ad itself go to the click tracking. */
    public boolean isClickTrack() {
        return track;
    }

    /** None of these types is counted by the stat reporting alone. */
    public boolean isStatClick() {
        return false;
    }

    public boolean isTrueViewEligible() {
        return track;
    }
}
