/*
 * A message with a String id, content text, an int type, and an action type plus action content
 * given as strings. These are protostuff fields 1 to 5 with plain accessors, and MessageListDto
 * groups them into a list.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

public class MessageDto {

    /**
     * The id is a String here, while most ids in these response classes are long.
     */
    @Tag(1)
    private String id;
    @Tag(2)
    private String content;
    /**
     * Int type code, 0 when unset; it is separate from actionType, which is a String.
     */
    @Tag(3)
    private int type;
    @Tag(4)
    private String actionType;
    @Tag(5)
    private String actionContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    /**
     * Quotes the four string fields; type prints unquoted.
     */
    @Override
    public String toString() {
        return "MessageDto{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", actionType='" + actionType + '\'' +
                ", actionContent='" + actionContent + '\'' +
                '}';
    }
}
