package com.pridatro.portalmvp.mvp.callback;

/**
 * MVP -- Callback
 */

public interface Callback<T> {

    void onSuccess(T result);

    void onError2(Throwable ex);

    interface SimpleCallback extends Callback {
    }

    interface ListCallback extends Callback {
    }

    interface ResultCallback extends Callback {
    }

    interface DataCallback extends Callback {
    }

    interface LoginCallback extends Callback {
    }

    interface ConfigCallback extends Callback {
    }

    interface ReportCallback extends Callback {
    }

    interface UpdateCallback extends Callback {
    }

    interface TokenCallback extends Callback {
    }

    interface ChannelCallback extends Callback {
    }

    interface CodeCallback extends Callback {
    }

}
