// Stand-in for Aliyun push's CloudPushService: only addAlias/removeAlias, which the app calls.
// The aliases are kept in memory (getAliases()) and each call answers onSuccess(alias) at once.
package com.alibaba.sdk.android.push;

import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {
    private final Set<String> aliases = new LinkedHashSet<>();

    public synchronized void addAlias(String alias, CommonCallback callback) {
        aliases.add(alias);
        // Always onSuccess, at once; Aliyun push binds over the network and may call onFailed.
        callback.onSuccess(alias);
    }

    public synchronized void removeAlias(String alias, CommonCallback callback) {
        aliases.remove(alias);
        callback.onSuccess(alias);
    }

    /** The aliases bound now, in binding order. */
    public synchronized Set<String> getAliases() { return new LinkedHashSet<>(aliases); }
}
