/*
 * Detail response for one published product, combining the product item, a card, its tag list, a
 * status code and the author profile under protostuff tags 1 to 5. It defines no toString, so
 * logging it prints only the default class name and hash.
 */
package com.oppo.cdo.theme.domain.dto.response;

import com.oppo.cdo.card.theme.dto.CardDto;

import io.protostuff.Tag;

import java.util.List;

public class ProductDetailDto {
    @Tag(1)
    private PublishProductItemDto product;
    @Tag(2)
    private CardDto card;
    @Tag(3)
    private List<TagDto> tags;
    /**
     * Status is a raw int that reads 0 when unset, and nothing here checks its value.
     */
    @Tag(4)
    private int productStatus;//资源状态
    @Tag(5)
    private AuthDto authDto;//作者信息

    public PublishProductItemDto getProduct() {
        return product;
    }

    public void setProduct(PublishProductItemDto product) {
        this.product = product;
    }

    public CardDto getCard() {
        return card;
    }

    public void setCard(CardDto card) {
        this.card = card;
    }

    public List<TagDto> getTags() {
        return tags;
    }

    public void setTags(List<TagDto> tags) {
        this.tags = tags;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public AuthDto getAuthDto() {
        return authDto;
    }

    public void setAuthDto(AuthDto authDto) {
        this.authDto = authDto;
    }
}
