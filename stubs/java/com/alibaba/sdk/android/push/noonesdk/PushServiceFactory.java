// Stand-in for Aliyun push's PushServiceFactory: getCloudPushService() gives one shared instance.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    private PushServiceFactory() {}

    public static CloudPushService getCloudPushService() { return SERVICE; }
}
