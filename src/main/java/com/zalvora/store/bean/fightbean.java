package com.zalvora.store.bean;

/**
 * A group-buying goods.
 */
public class fightbean {
}
