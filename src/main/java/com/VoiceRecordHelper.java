/*
 * Only holds a public static Context, which starts as null.
 */
package com;

import android.content.Context;

public class VoiceRecordHelper {
    public static Context ctxInstance;
}
