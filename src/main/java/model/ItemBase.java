/*
 * Read-only contract for a layout item. It covers child items, sizing, spans and margins,
 * appearance such as alpha, border and shadow, visibility, transitions and animations, actions,
 * tooltips, variables, states and layout. The interface holds no logic, so every value comes from
 * the implementing class.
 */
package model;

import com.yandex.div.json.expressions.e_2;
import com.yandex.div2.U1_2;
import com.yandex.div2.W0_2;
import com.yandex.div2.c0_2;
import com.yandex.div2.c4_2;
import com.yandex.div2.g3_2;
import com.yandex.div2.k0_2;
import com.yandex.div2.p1_2;
import com.yandex.div2.q0_2;
import com.yandex.div2.q4_2;
import com.yandex.div2.x_2;

import java.util.List;

public interface ItemBase {

    /**
     * Raw List types leave element types to each implementation and its callers.
     */
    List getItems();
    
    List getTransitions();
    
    e_2 getClipToBounds();
    
    List getDisappearActions();
    
    W0_2 getBorder();
    
    e_2 getColumnSpan();
    
    e_2 getRowSpan();
    
    e_2 getAlpha();
    
    g3_2 getHeight();
    
    String getId();
    
    e_2 getVisibility();
    
    g3_2 getWidth();
    
    e_2 getMargins();
    
    List getActions();
    
    c0_2 getFocus();
    
    q0_2 getAnimationIn();
    
    List getFunctions();
    
    c4_2 getTransform();
    
    List getTooltips();
    
    List getVariables();
    
    e_2 getReuseId();
    
    p1_2 getSelectedActions();
    
    x_2 getAspect();
    
    W0_2 getShadow();
    
    List getStates();
    
    U1_2 getSizeConstraint();
    
    q4_2 getVisibilityAction();
    
    c0_2 getAnimationOut();
    
    k0_2 getLayout();
}
