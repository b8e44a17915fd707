package com.zalvora.store.ui.mine;

/**
 * A return of one goods of a received order: as a refund, with the number of pieces sent back.
 */
public class OrderGoodsTuiGoodsActivity extends OrderGoodsTuiMoneyActivity {
    @Override
    protected String refundType() {
        return "2";
    }
}
