/*
 * Each instance reads the cached user_token string at construction, defaulting to empty.
 */
package com.belnevia.solrifen.plus.model;

import com.module.basis.util.sp.SPCacheUtil;

public class IdsToken {
    String idsToken = SPCacheUtil.getString("user_token", "");
}
