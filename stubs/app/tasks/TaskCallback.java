/*
 * A callback role of the merged TaggedDelegate, named as it names it; it has no members
 */
package app.tasks;

public interface TaskCallback
{
}
