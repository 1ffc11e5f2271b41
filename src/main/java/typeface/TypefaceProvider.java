package typeface;

/**
 * Supplies the typefaces of tab titles.
 */
public interface TypefaceProvider {
}
