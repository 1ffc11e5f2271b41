/*
 * Empty base class whose two constructors do nothing; the int argument is ignored.
 */
package base;

public class EmptyBase {

    public EmptyBase() {}

    public EmptyBase(int unused) {}
}
