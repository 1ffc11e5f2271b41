/*
 * Stand-in for DivKit (not served), named as the merged code names it: handles an id within tagged div data
 */
package handlers;

import tags.DataTag;

public interface TaggedIdHandler
{
    void handle(DataTag tag, String id);
}
