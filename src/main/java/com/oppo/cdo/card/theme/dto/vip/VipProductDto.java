package com.oppo.cdo.card.theme.dto.vip;

import com.oppo.cdo.theme.domain.dto.response.PublishProductItemDto;

public class VipProductDto extends PublishProductItemDto {

}
