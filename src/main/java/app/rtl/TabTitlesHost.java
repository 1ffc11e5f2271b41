package app.rtl;

/**
 * What hosts a tab layout's titles.
 */
public interface TabTitlesHost {
}
