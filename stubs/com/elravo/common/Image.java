/* Stand-in for the Noah SDK's (com.elravo) image of an ad: its URL and size. */
package com.elravo.common;

public class Image {
    private final String url;
    private final int width;
    private final int height;

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** 宽高比，未知时为 0 */
    public double calucuteScale() {
        return height > 0 ? (double) width / height : 0;
    }
}
