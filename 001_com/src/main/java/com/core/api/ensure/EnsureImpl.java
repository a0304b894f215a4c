/*
 * Callback that receives each EnsureException reported through EnsureManager.
 */
package com.core.api.ensure;

import com.core.exception.EnsureException;

/**
 * 断言的接口，在这个接口里面可以做自己业务逻辑的处理，包括上传日志等处理
 */
public interface EnsureImpl {

    void onEnsure(EnsureException exception);

}
