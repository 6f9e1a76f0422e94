package com.pelbero.obsbot;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's image pipeline keeps encoded images in native memory and resizes JPEGs with
 * Fresco's Android libraries, which the JVM host cannot load (every image load died on a pool
 * thread and nothing was drawn); on the host it uses Fresco's Java buffers and Java transcoder.
 */
@Implements(ImagePipelineConfig.class)
public class ShadowImagePipelineConfig {
    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }

    @Implementation
    protected Integer getImageTranscoderType() {
        return ImageTranscoderType.JAVA_TRANSCODER;
    }
}
