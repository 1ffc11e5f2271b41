/*
 * Stand-in for DivKit (not served), named as the merged code names it: the variables of a div
 */
package com.yandex.div.core.expression.variables;

import com.yandex.div.core.d_2;
import expressions.Variable;
import kotlin.jvm.functions.Function1;

public interface h_2
{
    Variable a(String name);

    d_2 e(String name, com.yandex.div.core.view2.errors.c_2 errorCollector, Function1<?, ?> observer);

    void h();

    void i();

    void j(Function1<?, ?> callback);

    void k(Variable variable);
}
