/*
 * Stand-in for DivKit (not served), named as the merged code names it: a cache of div templates (it also wraps a view)
 */
package shared;

import android.view.View;
import java.util.HashMap;
import template.Template;

public class CacheProvider
{
    public final View view;
    private final HashMap<String, Template> templates = new HashMap<>();

    public CacheProvider(View view)
    {
        this.view = view;
    }

    public Template get(String templateId)
    {
        return templates.get(templateId);
    }
}
