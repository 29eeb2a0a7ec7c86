// Stand-in for the mediation host SDK's Bridge: what the host and an adapter call each other through.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int code, ValueSet values, Class<T> type);

    ValueSet values();
}
