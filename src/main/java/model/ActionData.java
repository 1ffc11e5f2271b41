/*
 * Describes an action through its timing, a nested action, a JSON payload, a URL and an enabled
 * value.
 */
package model;

import com.yandex.div.json.expressions.e_2;
import com.yandex.div2.W_2;

import org.json.JSONObject;

public interface ActionData {
    e_2 getDuration();
    e_2 getDelay();
    W_2 getAction();
    JSONObject getPayload();
    e_2 getUrl();
    e_2 isEnabled();
}
