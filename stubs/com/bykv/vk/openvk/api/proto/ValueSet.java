// Stand-in for the mediation host SDK's ValueSet: values under int keys.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    /** The value under key when it is of that type, else null. */
    <T> T objectValue(int key, Class<T> type);
}
