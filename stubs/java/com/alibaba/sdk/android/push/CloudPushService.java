// Stand-in for Aliyun push's CloudPushService: only addAlias/removeAlias, which the app calls.
// The aliases are kept in memory (getAliases()) and each call answers at once through its
// callback: onSuccess(alias), or onFailed for an empty alias.
package com.alibaba.sdk.android.push;

import java.util.LinkedHashSet;
import java.util.Set;

public class CloudPushService {
    private final Set<String> aliases = new LinkedHashSet<>();

    public synchronized void addAlias(String alias, CommonCallback callback) {
        if (alias == null || alias.isEmpty()) { fail(callback); return; }
        aliases.add(alias);
        if (callback != null) callback.onSuccess(alias);
    }

    public synchronized void removeAlias(String alias, CommonCallback callback) {
        if (alias == null || alias.isEmpty()) { fail(callback); return; }
        aliases.remove(alias);
        if (callback != null) callback.onSuccess(alias);
    }

    /** The aliases bound now, in binding order. */
    public synchronized Set<String> getAliases() { return new LinkedHashSet<>(aliases); }

    private static void fail(CommonCallback callback) {
        if (callback != null) callback.onFailed("INVALID_ALIAS", "alias is empty");
    }
}
