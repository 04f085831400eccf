/*
 * Wraps a list of MessageDto as protostuff field 1; the list is null until set.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class MessageListDto {

    @Tag(1)
    private List<MessageDto> messages;

    public List<MessageDto> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageDto> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "MessageListDto{" +
                "messages=" + messages +
                '}';
    }
}
