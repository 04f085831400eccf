/*
 * Product detail response bundling a PublishProductItemDto, a CardDto, a list of TagDto, an int
 * product status and an AuthDto as protostuff fields 1 to 5. It has plain getters and setters and
 * a toString that prints each part.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import com.oppo.cdo.card.theme.dto.CardDto;

import java.util.List;

public class ProductDetailResponseDto {

    /**
     * Declared as PublishProductItemDto, so a subclass such as ArtProductItemDto can be assigned
     * here.
     */
    @Tag(1)
    private PublishProductItemDto product;
    @Tag(2)
    private CardDto card;
    @Tag(3)
    private List<TagDto> tags;
    /**
     * Int code; 0 when never set, and no range is checked.
     */
    @Tag(4)
    private int productStatus;
    /**
     * Nested object under tag 5; null until set, which toString prints as authDto=null.
     */
    @Tag(5)
    private AuthDto authDto;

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

    @Override
    public String toString() {
        return "ProductDetailResponseDto{" +
                "product=" + product +
                ", card=" + card +
                ", tags=" + tags +
                ", productStatus=" + productStatus +
                ", authDto=" + authDto +
                '}';
    }
}
