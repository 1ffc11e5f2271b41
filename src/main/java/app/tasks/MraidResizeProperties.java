/*
 * Plain holder of MRAID resize settings (size, offsets, custom close position and whether the ad
 * may extend off screen), with a toString listing each field in order.
 */
package app.tasks;

import com.explorestack.iab.mraid.ViewPosition;

public final class MraidResizeProperties {
    public boolean allowOffscreen;
    public ViewPosition customClosePosition;
    public int height;
    public int offsetX;
    public int offsetY;
    public int width;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MRAIDResizeProperties{");
        sb.append("width=")
        .append(width);
        sb.append(", height=")
        .append(height);
        sb.append(", offsetX=")
        .append(offsetX);
        sb.append(", offsetY=")
        .append(offsetY);
        sb.append(", customClosePosition=")
        .append(customClosePosition);
        sb.append(", allowOffscreen=")
        .append(allowOffscreen);
        sb.append('}');
        return sb.toString();
    }
}
