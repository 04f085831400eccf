/*
 * Reply model whose data is a Boolean, adding no members.
 */
package com.customer.feedback.sdk.model;

public class QuestionNumberModel extends ReplyModel<Boolean> {

}
