/*
 * Stand-in for DivKit (not served), named as the merged code names it: a div template
 */
package template;

public class Template
{
}
