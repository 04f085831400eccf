package com.oppo.cdo.theme.domain.dto.response;

import b.a.v;

import java.util.List;

public class OrderListStatusDto {

	public OrderListStatusDto() {
    }

	@v(a = 1)
	private List<OrderStatusDto> orderResults;

	public List<OrderStatusDto> getOrderResults() {
		return orderResults;
	}

	public void setOrderResults(List<OrderStatusDto> orderResults) {
		this.orderResults = orderResults;
	}

	/**
	 * A null orderResults prints as orderResults=null. Elements print through their own toString.
	 */
	@Override
	public String toString() {
		return "OrderListStatusDto{" +
				"orderResults=" + orderResults +
				'}';
	}
}
