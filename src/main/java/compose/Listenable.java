/*
 * Contract for an element that registers evaluators through addListener.
 */
package compose;

import androidx.compose.ui.l_2;

public interface Listenable extends l_2 {
    void addListener(Evaluator evaluator);
}
