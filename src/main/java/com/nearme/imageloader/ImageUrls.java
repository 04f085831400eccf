package com.nearme.imageloader;

import java.util.regex.Pattern;

public final class ImageUrls {
    private static Pattern WEBP_PATTERN;
    private static Pattern WEBP_SIZE_PATTERN;

    static {
        try {
            // Matches names produced by buildWebpUrl. A compile failure leaves the field null
            // instead of failing class initialization.
            WEBP_PATTERN = Pattern.compile(".w[0-9]*-h[0-9]*-q[0-9]*.webp");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            WEBP_SIZE_PATTERN = Pattern.compile(".w[0-9]*-h[0-9]");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * make a url for webp format image
     *
     * @param url           original url
     * @param widthInPixel  image width
     * @param heightInPixel image height
     * @param quality       image quality
     */
    public static String buildWebpUrl(String url, int widthInPixel, int heightInPixel, int quality) {
        // Example: "a.jpg", 100, 200, 80 gives "a.jpg.w100-h200-q80.webp".
        return new StringBuffer(url)
                .append(".w")
                .append(widthInPixel)
                .append("-h")
                .append(heightInPixel)
                .append("-q")
                .append(quality)
                .append(".webp")
                .toString();
    }

    /**
     * make a url for webp format image
     *
     * @param url     orginal url
     * @param quality image quality
     */
    public static String buildQualityUrl(String url, int quality) {
        // Example: "a.jpg", 80 gives "a.jpg.-q80.webp".
        return new StringBuffer(url).append(".-q").append(quality).append(".webp").toString();
    }

}
