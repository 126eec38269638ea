/*
 * One banner: its click-target code and its Storage image path.
 */
package app.home;

public class BannerItem {
    public String drugCode, imageUrl;
}
