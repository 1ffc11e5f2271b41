/*
 * Stand-in for DivKit (not served), named as the merged code names it: a div variable
 */
package expressions;

public class Variable
{
}
