/* Plain stand-in for the JPush push service (not served): the alias/tags result callback. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
