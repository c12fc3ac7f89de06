/*
 * Checks that Glide's ManifestParser finds exactly one module declared in the app's manifest, a
 * GlideConfiguration. It also checks that the module's applyOptions sets the builder to prefer
 * ARGB_8888 decoding.
 */
package com.mivorio.dev849576.app970606;

import android.app.Application;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void glideFindsTheModuleInTheManifestAndDecodesArgb8888() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final List<GlideModule> modules = new ManifestParser(app).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);

        final GlideBuilder builder = new GlideBuilder(app);
        modules.get(0).applyOptions(app, builder);
        // The builder's decode format is read from its private field by reflection. If the library
        // names that field differently, getDeclaredField throws NoSuchFieldException.
        final Field decodeFormat = GlideBuilder.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(builder));
    }
}
