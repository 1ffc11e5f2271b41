/*
 * A read-only property of a view, named as the merged code names it
 */
package delegates;

import android.view.View;
import kotlin.reflect.KProperty;

public interface ViewProperty
{
    Object getValue(View thisRef, KProperty<?> property);
}
