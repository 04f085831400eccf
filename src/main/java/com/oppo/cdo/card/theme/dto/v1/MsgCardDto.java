/*
 * Adds no fields or methods to CardDto, so an instance holds only the inherited card state.
 */
package com.oppo.cdo.card.theme.dto.v1;

import com.oppo.cdo.card.theme.dto.CardDto;

public class MsgCardDto extends CardDto {

}
