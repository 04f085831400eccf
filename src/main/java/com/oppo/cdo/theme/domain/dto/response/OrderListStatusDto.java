/*
 * Wraps a list of OrderStatusDto under tag 1, with an explicit no-argument constructor and a
 * toString override.
 */
package com.oppo.cdo.theme.domain.dto.response;

import io.protostuff.Tag;

import java.util.List;

public class OrderListStatusDto {

	public OrderListStatusDto() {
    }

	@Tag(1)
	private List<OrderStatusDto> orderResults;

	public List<OrderStatusDto> getOrderResults() {
		return orderResults;
	}

	public void setOrderResults(List<OrderStatusDto> orderResults) {
		this.orderResults = orderResults;
	}

	/**
	 * String concatenation prints null when orderResults is unset; otherwise the output comes from
	 * the list's and each element's own toString.
	 */
	@Override
	public String toString() {
		return "OrderListStatusDto{" +
				"orderResults=" + orderResults +
				'}';
	}
}
