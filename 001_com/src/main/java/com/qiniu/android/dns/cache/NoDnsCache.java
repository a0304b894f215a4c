/*
 * DNS disk cache that persists nothing: load always yields null and save always reports false, and
 * neither throws despite declaring IOException.
 */
package com.qiniu.android.dns.cache;

import com.qiniu.android.dns.IDiskDns;
import com.qiniu.android.dns.Record;
import com.qiniu.android.dns.util.LruCache;

import java.io.IOException;

/**
 * 不缓存 dns 记录
 */
public class NoDnsCache implements IDiskDns {

    @Override
    public LruCache<String, Record[]> load() throws IOException {
        return null;
    }

    @Override
    public boolean save(LruCache<String, Record[]> cache) throws IOException {
        return false;
    }
}
