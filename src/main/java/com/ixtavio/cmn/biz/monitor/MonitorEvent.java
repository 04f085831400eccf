package com.ixtavio.cmn.biz.monitor;

/**
 * 监测事件: what a click on an ad led to, filled into the click macros of its monitor links:
 * the result into $cr$ (click result) and the category's code into $ci$ (click info). Unset
 * values leave their macro as it is.
 */
public final class MonitorEvent {

    public static final String MACRO_CLICK_RESULT = "$cr$";
    public static final String MACRO_CLICK_INFO = "$ci$";

    /** Where the click took the user. */
    public enum Category {
        OTHER("0"),
        WEB_URL("1"),
        DEEP_LINK("2"),
        APP_SHOP("3"),
        APP_HOME("4");

        public final String code;

        Category(String code) {
            this.code = code;
        }
    }

    public final Category category;
    public final String result;

    private MonitorEvent(Builder builder) {
        this.category = builder.category;
        this.result = builder.result;
    }

    /** The url with this event's macros filled. */
    public String fill(String url) {
        if (url == null) {
            return null;
        }
        String filled = url;
        if (result != null) {
            filled = filled.replace(MACRO_CLICK_RESULT, result);
        }
        if (category != null) {
            filled = filled.replace(MACRO_CLICK_INFO, category.code);
        }
        return filled;
    }

    @Override
    public String toString() {
        return "MonitorEvent{category=" + category + ", result='" + result + "'}";
    }

    public static final class Builder {
        private Category category;
        private String result;

        public Builder setCategory(Category category) {
            this.category = category;
            return this;
        }

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public MonitorEvent build() {
            return new MonitorEvent(this);
        }
    }
}
