// Stand-in for Aliyun push's CommonCallback: the answer to an alias call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);
    void onFailed(String errorCode, String errorMessage);
}
