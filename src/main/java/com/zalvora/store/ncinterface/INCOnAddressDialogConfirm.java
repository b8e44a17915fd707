/*
 * Callback that gets province, city and area ids plus area text.
 */
package com.zalvora.store.ncinterface;

public interface INCOnAddressDialogConfirm {
    void onAddressDialogConfirm(String provinceId, String cityId, String areaId, String areaInfo);
}
