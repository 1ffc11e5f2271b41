/*
 * A buffer of references, named as the merged code names it
 */
package references;

import java.lang.ref.Reference;

public class ReferenceBuffer
{
    public final Reference<?>[] references;

    public ReferenceBuffer(Reference<?>[] references)
    {
        this.references = references;
    }
}
