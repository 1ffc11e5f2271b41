/*
 * A role of the merged TaggedDelegate, named as it names it; it has no members
 */
package actions;

public interface ActionTarget
{
}
