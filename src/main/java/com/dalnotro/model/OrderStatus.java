/*
 * Pairs each order status id the server sends, 0 to 3, with the text shown for it.
 */
package com.dalnotro.model;

/**
 * 订单状态: 服务端的状态id与显示名
 */
public enum OrderStatus {

	NONUSE(0, "未使用"), USED(1, "已使用"), CLOSE(2, "已关闭"), CANCELED(3, "已取消");

	private int id;
	private String name;

	private OrderStatus(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
