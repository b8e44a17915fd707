/*
 * Sends an OTC product consultation or a general consultation. Both methods put the same five
 * fields and differ only in path, CONSULT_OTC or CONSULT, with RESULT as the parse type.
 */
package com.zalvora.store.api;

import com.bridevex.app.baseblock.network.RequestConfig;

import static com.zalvora.store.api.ApiClient.RESULT;
import static com.zalvora.store.api.ApiClient.params;
import static com.zalvora.store.api.ApiClient.send;

/**
 * 咨询
 */
public final class ConsultApi {

    private ConsultApi() {
    }

    public static void consultOTC(String trueName, String mobile, String content, String productId, String productName,
                                  RequestConfig config) {
        send(ApiPaths.CONSULT_OTC, params("true_name", trueName, "mobile", mobile, "content", content,
                "product_id", productId, "product_name", productName), config, RESULT);
    }

    public static void submitConsult(String trueName, String mobile, String content, String productId, String productName,
                                     RequestConfig config) {
        // Same keys as consultOTC, so a field added to one method is not sent by the other unless
        // it is added there too.
        send(ApiPaths.CONSULT, params("true_name", trueName, "mobile", mobile, "content", content,
                "product_id", productId, "product_name", productName), config, RESULT);
    }
}
