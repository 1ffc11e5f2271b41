/*
 * Marker interface that adds no members to its parent source interface.
 */
package keys;

public interface LocaleSource extends SourceBase {
}
