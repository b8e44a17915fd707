package com.zalvora.store.bean;

/**
 * The cart (its stores).
 */
public class CarList {
}
