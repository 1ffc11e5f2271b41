/*
 * Contract for any object that can report a text label.
 */
package model;

public interface Labeled {
    String getLabel();
}
