package com.belnevia.solrifen.campus.manager;

import com.module.basis.system.cache.db.BaseCache;
import com.module.basis.system.cache.db.DataCacheKey;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.mvp.model.bean.AppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The local data cache: values per user, and their validity. */
@RunWith(RobolectricTestRunner.class)
public class CacheFactoryTest {

    private static AppService app(String id) {
        AppService app = new AppService();
        app.appId = id;
        return app;
    }

    @Test
    public void eachUsersCachedListIsReadBackApart() throws Exception {
        // Off the main thread the cache writes at once (on it, it writes on a pool thread).
        Thread writer = new Thread(() -> {
            CacheFactory.refreshDBCache(DataCacheKeyEnum.app_service, "u1", Collections.singletonList(app("mail")));
            CacheFactory.refreshDBCache(DataCacheKeyEnum.app_service, "u2", Collections.singletonList(app("library")));
        });
        writer.start();
        writer.join();

        List<AppService> first = CacheFactory.loadDBCache(DataCacheKeyEnum.app_service, "u1", AppService.class);
        List<AppService> second = CacheFactory.loadDBCache(DataCacheKeyEnum.app_service, "u2", AppService.class);
        assertEquals(1, first.size());
        assertEquals("mail", first.get(0).appId);
        assertEquals(1, second.size());
        assertEquals("library", second.get(0).appId);
    }

    @Test
    public void aValueIsReadUntilItsValidityRunsOut() throws Exception {
        DataCacheKey oneSecond = new DataCacheKey(99, "short", 1, null, false, true);
        BaseCache cache = new BaseCache() {
        };
        cache.addDataCache(oneSecond, "u1", "fresh");
        assertEquals("fresh", cache.getSingleObjectDataCache(oneSecond, "u1", String.class));

        Thread.sleep(1100);
        assertNull(cache.getSingleObjectDataCache(oneSecond, "u1", String.class));
    }
}
