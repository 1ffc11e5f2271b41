/*
 * A shrunk AndroidX Core internal, as the merged code calls it: a view animator handing on to ViewPropertyAnimatorCompat
 */
package androidx.core.view;

public class k0_2
{
    private final ViewPropertyAnimatorCompat animator;

    public k0_2(ViewPropertyAnimatorCompat animator)
    {
        this.animator = animator;
    }

    public void b() { animator.cancel(); }

    public void a(float alpha) { animator.alpha(alpha); }

    public void d(Object listener) { animator.setListener(listener instanceof ViewPropertyAnimatorListener ? (ViewPropertyAnimatorListener) listener : null); }
}
