// Stand-in for the mediation host SDK's init config: the network's app id and the host's version.
package com.bytedance.sdk.openadsdk.mediation.bridge.valueset;

public class MediationInitConfig {
    private final String appId;
    private final String gromoreVersion;

    public MediationInitConfig(String appId, String gromoreVersion) {
        this.appId = appId;
        this.gromoreVersion = gromoreVersion;
    }

    public String getAppId() {
        return appId;
    }

    public String getGromoreVersion() {
        return gromoreVersion;
    }
}
