/*
 * Base class for JSON checks: subclasses implement check and may override onParsed, which does
 * nothing by default. Each filter carries primary and secondary flags set at construction, and an
 * enabled flag that the two-argument constructor leaves false. The result field is set by neither
 * constructor.
 */
package app.deviceid.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 校验
 */
public abstract class JsonFilter {
    boolean result;

    boolean primary;

    boolean secondary;

    boolean enabled;

    JsonFilter(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
        this.enabled = false;
    }

    JsonFilter(boolean primary, boolean secondary, boolean enabled) {
        this.primary = primary;
        this.secondary = secondary;
        this.enabled = enabled;
    }
    /**
     * 校验Json
     *
     * @param json  被校验的JSON
     * @return 校验结果
     */
    protected abstract boolean check(JSONObject json) throws JSONException, SecurityException;

    public void onParsed(JSONObject json) {
    }
}
