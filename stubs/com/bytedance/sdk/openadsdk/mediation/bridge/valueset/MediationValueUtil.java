// Stand-in for the mediation host SDK's value helper.
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

import java.util.Map;

public class MediationValueUtil {
    private static final Map<Class<?>, Object> DEFAULTS = Map.of(
            Boolean.class, false, boolean.class, false,
            Integer.class, 0, int.class, 0,
            Long.class, 0L, long.class, 0L,
            Float.class, 0f, float.class, 0f,
            Double.class, 0d, double.class, 0d);

    /** The plain default of that type: false, zero, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T checkClassType(Class<T> type) {
        return (T) DEFAULTS.get(type);
    }
}
