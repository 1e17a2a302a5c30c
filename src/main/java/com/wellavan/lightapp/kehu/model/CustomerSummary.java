package com.wellavan.lightapp.kehu.model;

/**
 * The customer a car-sales record is made out to, as the record screen keeps it.
 */
public class CustomerSummary extends CustomerInfo {
	private static final long serialVersionUID = 1L;
}
