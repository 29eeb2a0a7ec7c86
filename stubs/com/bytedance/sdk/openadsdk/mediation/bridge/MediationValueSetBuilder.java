// Stand-in for the mediation host SDK's ValueSet builder: collects values under int keys; a key
// added again keeps its last value.
package com.bytedance.sdk.openadsdk.mediation.bridge;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.Map;
import java.util.TreeMap;

public class MediationValueSetBuilder {
    private final Map<Integer, Object> values = new TreeMap<>();

    public static MediationValueSetBuilder create() {
        return new MediationValueSetBuilder();
    }

    public MediationValueSetBuilder add(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet build() {
        final Map<Integer, Object> built = new TreeMap<>(values);
        return new ValueSet() {
            @Override
            public <T> T objectValue(int key, Class<T> type) {
                Object value = built.get(key);
                return type.isInstance(value) ? type.cast(value) : null;
            }

            @Override
            public String toString() {
                return built.toString();
            }
        };
    }
}
