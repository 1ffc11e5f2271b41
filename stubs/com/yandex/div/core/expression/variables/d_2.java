/*
 * Stand-in for DivKit (not served), named as the merged code names it: a div's local variables
 */
package com.yandex.div.core.expression.variables;

import expressions.Variable;
import java.util.HashMap;

public class d_2
{
    private final HashMap<String, Variable> variables = new HashMap<>();

    public Variable a(String name)
    {
        return variables.get(name);
    }
}
