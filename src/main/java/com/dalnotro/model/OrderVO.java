/*
 * Mutable bean for one order, filled through setters. The one exception is setOrderStatus, which
 * turns a numeric status code into the display name from OrderStatus. getOrderStatus therefore
 * returns a name when the value came from the setter, but returns whatever text was passed when it
 * came from the five-argument constructor.
 */
package com.dalnotro.model;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

public class OrderVO implements Serializable {

	private static final long serialVersionUID = 8092968355984305756L;
	
	
	private long orderId;
	private String dishesName;
	private String dinnerDate;
	private String customerPhone;
	private String orderStatus;
	
	/** 免单类型 */
	private String orderType;
	/** 就餐时间段 */
	private String dinnerTimeRange;
	/** 就餐开始时间 */
	private String mealStartTime;
	private String mealEndTime;
	
	public OrderVO() {}
	
	/**
	 * Assigns orderStatus directly, skipping the mapping that setOrderStatus applies. The freeType
	 * argument is not assigned to any field.
	 */
	public OrderVO(long orderId, String dinnerDate, String customerPhone, String orderStatus, String freeType) {
		this.orderId = orderId;
		this.dinnerDate = dinnerDate;
		this.customerPhone = customerPhone;
		this.orderStatus = orderStatus;
	}

	public String getDinnerDate() {
		return dinnerDate;
	}

	public void setDinnerDate(String dinnerDate) {
		this.dinnerDate = dinnerDate;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		// Null, empty or whitespace-only input skips parsing and falls to the unknown-status text.
		if(StringUtils.isNotBlank(orderStatus)){
			// The value is trimmed first, so " 2 " parses as 2. Non-numeric text such as "abc"
			// throws NumberFormatException out of the setter.
			Integer orderStatusId=Integer.valueOf(orderStatus.trim());
			if (orderStatusId == OrderStatus.USED.getId()) {
				this.orderStatus = OrderStatus.USED.getName();
			} else if (orderStatusId == OrderStatus.NONUSE.getId()) {
				this.orderStatus = OrderStatus.NONUSE.getName();
			} else if (orderStatusId == OrderStatus.CLOSE.getId()) {
				this.orderStatus = OrderStatus.CLOSE.getName();
			} else if (orderStatusId == OrderStatus.CANCELED.getId()) {
				this.orderStatus = OrderStatus.CANCELED.getName();
			} else {
				// A number matching none of the four OrderStatus ids also ends up as the
				// unknown-status text.
				this.orderStatus = "未知状态";
			}
		} else {
			this.orderStatus = "未知状态";
		}
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public String getDishesName() {
		return dishesName;
	}

	public void setDishesName(String dishesName) {
		this.dishesName = dishesName;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getDinnerTimeRange() {
		return dinnerTimeRange;
	}

	public void setDinnerTimeRange(String dinnerTimeRange) {
		this.dinnerTimeRange = dinnerTimeRange;
	}

	public String getMealStartTime() {
		return mealStartTime;
	}

	public void setMealStartTime(String mealStartTime) {
		this.mealStartTime = mealStartTime;
	}

	public String getMealEndTime() {
		return mealEndTime;
	}

	public void setMealEndTime(String mealEndTime) {
		this.mealEndTime = mealEndTime;
	}
	
	
}
