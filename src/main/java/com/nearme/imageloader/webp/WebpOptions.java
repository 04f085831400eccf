package com.nearme.imageloader.webp;

import com.bumptech.glide.load.Option;

/**
 * 图片加载webp支持相关配置
 */
public final class WebpOptions {
    /**
     * 自定义options: 表示当前是webp图片还是普通图片
     */
    public static final Option<String> webpTypeOption = Option.memory("com.nearme.imageloader.impl.webp.WebpOption.webptype");
}
