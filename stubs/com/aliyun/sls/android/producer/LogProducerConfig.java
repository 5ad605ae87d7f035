// Stand-in for the Aliyun log service producer's LogProducerConfig (native library, not on Maven Central): endpoint, logstore and STS credentials.
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {
    final String endpoint, project, logstore;
    volatile String accessKeyId, securityToken;
    boolean dropUnauthorized;
    LogProducerClient client;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore, String accessKeyId, String accessKeySecret, String securityToken) {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        resetSecurityToken(accessKeyId, accessKeySecret, securityToken);
    }

    public void setDropDelayLog(int drop) {
    }

    public void setDropUnauthorizedLog(int drop) {
        dropUnauthorized = drop == 1;
    }

    public void setPersistentFilePath(String path) {
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        if (client != null) client.sendKept();
    }
}
