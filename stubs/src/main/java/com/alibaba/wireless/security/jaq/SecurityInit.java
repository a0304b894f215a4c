// Stand-in for com.alibaba.wireless.security.jaq.SecurityInit (Alibaba JAQ security SDK, not served).
// A plain stand-in of the security service: Initialize does no security work and reports 0 (started).
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityInit {

    /** Returns 0, the SDK's "initialised" code; nothing is checked or loaded. */
    public static int Initialize(Context context) throws JAQException {
        return 0;
    }
}
