package stub;

import android.content.Intent;

import com.selrorex.model.billing.Product;
import com.selrorex.model.billing.Purchase;

/**
 * Stand-in for the store's billing service (outside code). There is no store on this machine: it
 * is not supported and answers unpaid. Its buy screen is only an intent, and the purchase comes
 * back in the result data, which only a test delivers.
 */
public final class BillingService {

    public static final String TYPE_PURCHASE = "inapp";
    public static final String TYPE_SUBSCRIPTION = "subs";
    public static final String ACTION_BUY = "stub.billing.BUY";
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PURCHASED = "purchased";

    public boolean isSupported() {
        return false;
    }

    public Intent buyIntent(String productId, String type) {
        return new Intent(ACTION_BUY).putExtra(EXTRA_PRODUCT_ID, productId).putExtra(EXTRA_TYPE, type);
    }

    /**
     * The purchase that result data holds, or null when it holds none.
     */
    public Purchase purchase(Intent data) {
        if (null == data || null == data.getStringExtra(EXTRA_PRODUCT_ID)) {
            return null;
        }
        return new Purchase(data.getStringExtra(EXTRA_PRODUCT_ID), data.getBooleanExtra(EXTRA_PURCHASED, false));
    }

    /**
     * The details of the product, of the type asked for.
     */
    public Product[] details(String productId, String type) {
        return new Product[]{new Product(productId, type)};
    }
}
