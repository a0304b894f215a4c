package com.qiniu.android.dns;

import com.qiniu.android.dns.util.LruCache;

import java.io.IOException;

/**
 * 持久化 dns 记录接口
 */
public interface IDiskDns {

    /**
     * 加载保存的 dns 缓存
     */
    LruCache<String, Record[]> load() throws IOException;

    /**
     * 持久化保存 dns 缓存
     */
    boolean save(LruCache<String, Record[]> cache) throws IOException;
}
