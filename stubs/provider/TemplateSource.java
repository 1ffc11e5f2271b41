/*
 * Stand-in for DivKit (not served), named as the merged code names it: a source of div templates
 */
package provider;

import template.Template;

public interface TemplateSource
{
    Template get(String templateId);
}
