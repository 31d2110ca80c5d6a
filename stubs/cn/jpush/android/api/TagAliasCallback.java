// Plain stand-in for the JPush SDK (cn.jiguang.sdk:jpush, not served; the real one ships JNI libraries
// and talks to the push servers): the callback that receives the result of an alias operation.
package cn.jpush.android.api;

import java.util.Set;

/** Receives the result of {@link JPushInterface#setAlias(android.content.Context, String, TagAliasCallback)}. */
public interface TagAliasCallback {

    /**
     * @param responseCode 0 when the alias was accepted, otherwise an error code of {@link JPushInterface}
     * @param alias        the alias the operation was about
     * @param tags         the tags involved; null for alias-only operations
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
