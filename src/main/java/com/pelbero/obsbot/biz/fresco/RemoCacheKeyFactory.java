package com.pelbero.obsbot.biz.fresco;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * Cache keys of the image pipeline: the full image URL (SimpleCacheKey of the URI text), as the
 * album code looks them up with new SimpleCacheKey(url).
 */
public class RemoCacheKeyFactory extends DefaultCacheKeyFactory {

    public RemoCacheKeyFactory() {
        super();
    }
}
