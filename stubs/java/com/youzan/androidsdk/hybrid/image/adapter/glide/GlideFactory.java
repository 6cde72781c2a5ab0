// Stand-in for the shop SDK (com.youzan.androidsdk.hybrid.image.adapter.glide): the factory an app extends to load shop images with Glide.
package com.youzan.androidsdk.hybrid.image.adapter.glide;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;

public abstract class GlideFactory implements ImageLoaderFactory {
}
