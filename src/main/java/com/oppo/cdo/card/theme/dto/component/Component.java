/*
 * Base type for a card component, holding a code, logic props, styles and a free-form extension
 * map, all tagged for protostuff. The props and styles fields are protected so that subclasses can
 * cast them in their own typed getters. The class itself has no logic beyond accessors.
 */
package com.oppo.cdo.card.theme.dto.component;

import io.protostuff.Tag;

import java.util.Map;

public abstract class Component {

    /**
     * 组件code，标记一个组件
     */
    @Tag(1)
    private String code;

    /**
     * 组态逻辑数据
     */
    @Tag(2)
    protected CompProps props;

    /**
     * 组件样式
     */
    @Tag(3)
    protected CompStyles styles;

    /**
     * 扩展数据
     */
    @Tag(4)
    private Map<String, Object> ext;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public CompProps getProps() {
        return props;
    }

    public void setProps(CompProps props) {
        this.props = props;
    }

    public CompStyles getStyles() {
        return styles;
    }

    public void setStyles(CompStyles styles) {
        this.styles = styles;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

}
