package com.oppo.cdo.card.theme.dto.item;

/**
 * Base of the items a waterfall card holds; each item type keeps its own fields in a subclass.
 */
public class ItemDto {
}
