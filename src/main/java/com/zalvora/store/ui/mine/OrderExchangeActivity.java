package com.zalvora.store.ui.mine;

/**
 * A refund of a whole order that is paid and not yet shipped (extra "order_id" only).
 */
public class OrderExchangeActivity extends OrderGoodsTuiMoneyActivity {
}
