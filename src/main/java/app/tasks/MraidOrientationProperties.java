/*
 * Holds MRAID orientation settings and renders them as text.
 */
package app.tasks;

public final class MraidOrientationProperties {
    public boolean allowOrientationChange;
    public int forceOrientation;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MRAIDOrientationProperties{");
        sb.append("allowOrientationChange=")
                .append(this.allowOrientationChange);
        sb.append(", forceOrientation=");
        int orientation = this.forceOrientation;
        // Maps 0 to portrait, 1 to landscape, 2 to none and any other value to error; for example,
        // forceOrientation 2 prints none.
        sb.append(orientation != 0 ? orientation != 1 ? orientation != 2 ? "error" : "none" : "landscape" : "portrait");
        sb.append('}');
        return sb.toString();
    }
}
