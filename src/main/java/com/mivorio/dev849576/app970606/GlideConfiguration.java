package com.mivorio.dev849576.app970606;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(GlideBuilder builder) {
        // Decodes images at full 32-bit ARGB color instead of Glide's lower-memory default format.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
