package app.rtl;

/**
 * A pager height measurer that follows the paging: the page shown and how far the next one has
 * slid in.
 */
public abstract class PagerHeightMeasurer implements ScrollMeasurer {
    public int position;
    /**
     * 0 while the page rests, nearing 1 as the next one slides in.
     */
    public float positionOffset;
}
