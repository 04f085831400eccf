/*
 * Declares a class with no fields or methods, so instances carry no data.
 */
package com.oppo.cdo.theme.domain.dto.response;

public class OrderStatusDto {

}
