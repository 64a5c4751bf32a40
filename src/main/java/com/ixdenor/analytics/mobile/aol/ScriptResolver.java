package com.ixdenor.analytics.mobile.aol;

import com.ixdenor.analytics.mobile.aol.Results.Result;

/**
 * Turns a string into a script result, which may be empty.
 */
public interface ScriptResolver {
    Result<String> resolve(String str);
}
