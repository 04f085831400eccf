/*
 * Declares no fields or methods, so an instance carries no state of its own.
 */
package com.oppo.cdo.card.theme.dto.vip;

public class VipProductDto {

}
